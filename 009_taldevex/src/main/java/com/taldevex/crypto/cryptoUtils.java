package com.taldevex.crypto;

/**
 * Cipher lookup by algorithm name.
 */
public class cryptoUtils
{
    /**
     * @return the cipher named (Blowfish or TEA, in any case) keyed by key, or null for any
     *         other name (no encryption)
     */
    public static cryptoBlockCipher getCipherFromName(String algorithm, String key)
    {
        if (algorithm == null || key == null)
        {
            return null;
        }
        if (algorithm.trim().equalsIgnoreCase("Blowfish"))
        {
            return new cryptoBlowfishCipher(key);
        }
        if (algorithm.trim().equalsIgnoreCase("TEA"))
        {
            return new cryptoTeaCipher(key);
        }
        return null;
    }
}
