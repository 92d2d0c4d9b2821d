/*
 * Chooses the data streams used over a TCP/IP socket. The initial pair is either plain or
 * TEA-encrypted with the handler's fixed exchange key. The requested pair wraps a given stream
 * according to an algorithm name, a key and a special-encryption flag. The socket comes from the
 * constructor or setSocket and must be set before any initial-stream getter runs, as those read
 * from it. Input and output builders mirror each other, so a reader must make the same choice as
 * the writer it talks to.
 */
package com.taldevex.net;

import com.taldevex.crypto.cryptoBlockCipher;
import com.taldevex.crypto.cryptoBlowfishCipher;
import com.taldevex.crypto.cryptoEncryptedInputStream;
import com.taldevex.crypto.cryptoEncryptedOutputStream;
import com.taldevex.crypto.cryptoTeaCipher;
import com.taldevex.crypto.cryptoUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Manages which plain or encrypted data streams are returned
 * for a TCP/IP Socket connection.
 */

public final class netEncryptionHandler
{
    private Socket	m_Socket = null;
    /**
     * Key for the TEA cipher on the initial streams; both ends must use the same value for the
     * encrypted exchange to decode.
     */
    private String	m_StrExchangeKey = "EXCHANGE-KEY-PLACEHOLDER";

    public netEncryptionHandler()
    {
    }

    public DataInputStream getInitialDataInputStream( boolean encrypt ) throws IOException
    {
        // Plain wrapper by default; when encrypt is true it is replaced by one that reads through
        // a TEA cipher over the same socket stream.
        DataInputStream dataInput = new DataInputStream ( getInputStream() );

        if ( encrypt )
            dataInput = new DataInputStream
                ( new cryptoEncryptedInputStream( new cryptoTeaCipher( m_StrExchangeKey ), getInputStream() ) );

        return dataInput;
    }

    public DataOutputStream getInitialDataOutputStream( boolean encrypt ) throws IOException
    {
        DataOutputStream dataOut = new DataOutputStream ( getOutputStream() );

        if ( encrypt )
            dataOut = new DataOutputStream
                ( new cryptoEncryptedOutputStream( new cryptoTeaCipher( m_StrExchangeKey ), getOutputStream() ) );

        return dataOut;
    }

    public InputStream getInputStream() throws IOException
    {
        // on problem, java.io.IOException is already thrown, which causes the correct higher level handling
        //
        return m_Socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException
    {
        // on problem, java.io.IOException is already thrown, which causes the correct higher level handling
        //
        return m_Socket.getOutputStream();
    }

    public netEncryptionHandler ( Socket socket )
    {
        m_Socket = socket;
    }

    public void setSocket( Socket socket )
    {
        m_Socket = socket;
    }

    public DataInputStream getRequestedDataInputStream( InputStream inputStream, String encryptionKey, String algorithmName, boolean specialEncryption )
        throws IOException
    {
        DataInputStream streamToUse = new DataInputStream ( inputStream );

        cryptoBlockCipher userEncryption = null;

        if ( !algorithmName.equalsIgnoreCase ( "<none>" ) ) {
            userEncryption = cryptoUtils.getCipherFromName ( algorithmName, encryptionKey );
            if ( specialEncryption ) {
                streamToUse = new DataInputStream ( new cryptoEncryptedInputStream ( new cryptoBlowfishCipher ( encryptionKey ), inputStream ) );
            } else if ( userEncryption != null ) {
                streamToUse = new DataInputStream ( new cryptoEncryptedInputStream ( userEncryption, inputStream ) );
            }
        } else if ( specialEncryption ) {
            streamToUse = new DataInputStream ( new cryptoEncryptedInputStream ( new cryptoBlowfishCipher ( encryptionKey ), inputStream ) );
        }

        return streamToUse;
    }

    public DataOutputStream getRequestedDataOutputStream( OutputStream outputStream, String encryptionKey, String algorithmName, boolean specialEncryption )
        throws IOException
    {
        DataOutputStream streamToUse = new DataOutputStream ( outputStream );

        cryptoBlockCipher userEncryption = null;

        // Makes the same choices as getRequestedDataInputStream, so matching arguments on both
        // ends give matching streams.
        if ( !algorithmName.equalsIgnoreCase ( "<none>" ) ) {
            userEncryption = cryptoUtils.getCipherFromName ( algorithmName, encryptionKey );
            if ( specialEncryption ) {
                streamToUse = new DataOutputStream ( new cryptoEncryptedOutputStream ( new cryptoBlowfishCipher ( encryptionKey ), outputStream ) );
            } else if ( userEncryption != null ) {
                streamToUse = new DataOutputStream ( new cryptoEncryptedOutputStream ( userEncryption, outputStream ) );
            }
        } else if ( specialEncryption ) {
            streamToUse = new DataOutputStream ( new cryptoEncryptedOutputStream ( new cryptoBlowfishCipher ( encryptionKey ), outputStream ) );
        }

        return streamToUse;
    }
}
