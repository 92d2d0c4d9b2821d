/*
 * Binds the keyed block cipher to the Bouncy Castle Blowfish engine, with one engine for each
 * direction.
 */
package com.taldevex.crypto;

import org.bouncycastle.crypto.engines.BlowfishEngine;

/**
 * Blowfish (64-bit blocks).
 */
public class cryptoBlowfishCipher extends cryptoBlockCipher
{
    public cryptoBlowfishCipher(String key)
    {
        super(new BlowfishEngine(), new BlowfishEngine(), key);
    }
}
