package com.taldevex.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest, handed out as the 32 upper-case hexadecimal digits (the form passwords are kept
 * in the catalog).
 */
public class cryptoMD5
{
    private final MessageDigest m_Digest;

    public cryptoMD5()
    {
        try
        {
            m_Digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public void update(byte[] data, int offset, int length)
    {
        m_Digest.update(data, offset, length);
    }

    /** The digest of the data so far as hexadecimal digits; the digest starts anew. */
    public byte[] digest()
    {
        byte[] hash = m_Digest.digest();
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (int i = 0; i < hash.length; i++)
        {
            hex.append(Character.toUpperCase(Character.forDigit((hash[i] >> 4) & 0xF, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(hash[i] & 0xF, 16)));
        }
        return hex.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
