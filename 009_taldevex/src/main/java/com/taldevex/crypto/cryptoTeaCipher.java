/*
 * Binds the keyed block cipher to the Bouncy Castle TEA engine, with one engine for each
 * direction.
 */
package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.TEAEngine;

/**
 * TEA (64-bit blocks, 128-bit key).
 */
public class cryptoTeaCipher extends cryptoBlockCipher
{
    public cryptoTeaCipher(String key)
    {
        super(new TEAEngine(), new TEAEngine(), key);
    }
}
