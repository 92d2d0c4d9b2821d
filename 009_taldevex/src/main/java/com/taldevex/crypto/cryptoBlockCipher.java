package com.taldevex.crypto;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Block cipher keyed by a text key: encrypts and decrypts single blocks. The cipher key is the
 * MD5 digest (16 bytes) of the text key.
 */
public abstract class cryptoBlockCipher
{
    private final BlockCipher m_Encrypter;
    private final BlockCipher m_Decrypter;

    protected cryptoBlockCipher(BlockCipher encrypter, BlockCipher decrypter, String key)
    {
        KeyParameter keyParameter = new KeyParameter(keyBytes(key));
        m_Encrypter = encrypter;
        m_Decrypter = decrypter;
        m_Encrypter.init(true, keyParameter);
        m_Decrypter.init(false, keyParameter);
    }

    private static byte[] keyBytes(String key)
    {
        try
        {
            return MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public int getBlockSize()
    {
        return m_Encrypter.getBlockSize();
    }

    /** Encrypts the block at in[inOff] into out[outOff]. */
    public void encrypt(byte[] in, int inOff, byte[] out, int outOff)
    {
        synchronized (m_Encrypter)
        {
            m_Encrypter.processBlock(in, inOff, out, outOff);
        }
    }

    /** Decrypts the block at in[inOff] into out[outOff]. */
    public void decrypt(byte[] in, int inOff, byte[] out, int outOff)
    {
        synchronized (m_Decrypter)
        {
            m_Decrypter.processBlock(in, inOff, out, outOff);
        }
    }
}
