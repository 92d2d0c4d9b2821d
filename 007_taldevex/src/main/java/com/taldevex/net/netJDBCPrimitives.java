/*
 * Encodes JDBC method calls and their results as tagged binary values on data streams, and decodes
 * replies on the client side. A client object writes its object id, a method reference and the
 * arguments with a sendMethodRequest variant, then reads the server's reply with
 * handleJDBCObjectResponse or handlePrimitiveResponse. The static write and read helpers define
 * the byte layout that both ends share. Each client object remembers the connection it last sent
 * through, so a broken reply stream marks shutdown on that connection as well as on the object.
 * The NoFlush variants let several requests be written before a single flushOutput call.
 */
package com.taldevex.net;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.jdbc.jdbcObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Base of the network JDBC client objects, and the byte format of the network protocol, which
 * netConnectionHandler (the server side) uses through the static members.
 * <p>
 * Request: int object id; byte REQUEST_BY_ID with int method id, or REQUEST_BY_NAME with the
 * method signature (utilReflection.findMethod form); int argument count (-1 for none); the
 * arguments as values.
 * <p>
 * Response: byte RESPONSE_VALUE with a value; RESPONSE_OBJECT with int object id of a server-side
 * JDBC object (-10 for none); or RESPONSE_ERROR with SQL state, error code and message.
 * <p>
 * Value: byte type tag, then the data of that type (see writeValue).
 */
public abstract class netJDBCPrimitives extends jdbcObject
{
   public static final byte REQUEST_BY_ID = 1;
   public static final byte REQUEST_BY_NAME = 2;

   /**
    * handleResponse treats every kind byte other than RESPONSE_OBJECT and RESPONSE_ERROR as a
    * value, so any unrecognised kind falls through to readValue.
    */
   public static final byte RESPONSE_VALUE = 0;
   public static final byte RESPONSE_OBJECT = 1;
   public static final byte RESPONSE_ERROR = 2;

   /**
    * Starting value of m_ObjectId, and what handleJDBCObjectResponse returns when the reply is not
    * an object reference.
    */
   public static final int NO_OBJECT = -10;

   /**
    * writeValue writes one of these tags before each value and readValue switches on it, so both
    * ends must use the same numbers.
    */
   private static final byte TYPE_NULL = 0;
   private static final byte TYPE_INTEGER = 1;
   private static final byte TYPE_BOOLEAN = 2;
   private static final byte TYPE_STRING = 3;
   private static final byte TYPE_LONG = 4;
   private static final byte TYPE_DOUBLE = 5;
   private static final byte TYPE_FLOAT = 6;
   private static final byte TYPE_SHORT = 7;
   private static final byte TYPE_BYTE = 8;
   private static final byte TYPE_BYTES = 9;
   private static final byte TYPE_INTS = 10;
   private static final byte TYPE_BIGDECIMAL = 11;
   private static final byte TYPE_DATE = 12;
   private static final byte TYPE_TIME = 13;
   private static final byte TYPE_TIMESTAMP = 14;
   private static final byte TYPE_STREAM = 15;
   private static final byte TYPE_READER = 16;
   private static final byte TYPE_SERIALIZED = 17;

   /**
    * Sent as the first int of every request; stays NO_OBJECT until setObjectId is called.
    */
   private int m_ObjectId = NO_OBJECT;
   /**
    * Set by each send call, so it is null until this object has sent a request.
    */
   private netJDBCPrimitives m_Connection = null;
   private boolean m_ServerShutdown = false;

   public int getObjectId()
   {
      return m_ObjectId;
   }

   public void setObjectId(int objectId)
   {
      m_ObjectId = objectId;
   }

   public boolean isServerShutdown()
   {
      // Prefers the connection's flag because handleResponse sets it there too, so an I/O failure
      // seen by one object is reported by every object that has sent through the same connection.
      return (m_Connection != null) ? m_Connection.m_ServerShutdown : m_ServerShutdown;
   }

   /**
    * The flush makes the request reach the server before the caller blocks reading the response.
    */
   public void sendMethodRequest(netJDBCConnection cnx, DataOutputStream dos, String method, Object[] args)
      throws SQLException
   {
      sendMethodRequestNoFlush(cnx, dos, method, args);
      flushOutput(dos);
   }

   public void sendMethodRequestByID(netJDBCConnection cnx, DataOutputStream dos, int methodId, Object[] args)
      throws SQLException
   {
      sendMethodRequestByIDNoFlush(cnx, dos, methodId, args);
      flushOutput(dos);
   }

   /**
    * m_Connection is recorded before writing so that a later failure in handleResponse can flag
    * it. writeUTF uses a 16-bit length prefix, so a signature longer than 65535 encoded bytes
    * fails with an IOException, which is rethrown as SQLException.
    */
   public void sendMethodRequestNoFlush(netJDBCConnection cnx, DataOutputStream dos, String method, Object[] args)
      throws SQLException
   {
      m_Connection = cnx;
      try
      {
         dos.writeInt(m_ObjectId);
         dos.writeByte(REQUEST_BY_NAME);
         dos.writeUTF(method);
         writeArguments(dos, args);
      }
      catch (IOException e)
      {
         throw ioFailure(e);
      }
   }

   /**
    * Same layout as the by-name request, but the method is a four-byte id rather than a signature
    * string.
    */
   public void sendMethodRequestByIDNoFlush(netJDBCConnection cnx, DataOutputStream dos, int methodId, Object[] args)
      throws SQLException
   {
      m_Connection = cnx;
      try
      {
         dos.writeInt(m_ObjectId);
         dos.writeByte(REQUEST_BY_ID);
         dos.writeInt(methodId);
         writeArguments(dos, args);
      }
      catch (IOException e)
      {
         throw ioFailure(e);
      }
   }

   /**
    * Unlike a failure in handleResponse, a failed flush sets no shutdown flag.
    */
   public void flushOutput(DataOutputStream dos) throws SQLException
   {
      try
      {
         dos.flush();
      }
      catch (IOException e)
      {
         throw ioFailure(e);
      }
   }

   /**
    * Reads a response that carries a server-side object; returns its id, or -10 for none.
    */
   public int handleJDBCObjectResponse(DataInputStream dis) throws SQLException
   {
      // Only an object reply yields an id; a value reply, even Integer 5, returns -10.
      Object value = handleResponse(dis);
      return (value instanceof ObjectId) ? ((ObjectId) value).m_Id : NO_OBJECT;
   }

   /**
    * Reads a response that carries a value; a server error is thrown as SQLException.
    */
   public Object handlePrimitiveResponse(DataInputStream dis) throws SQLException
   {
      Object value = handleResponse(dis);
      // An object reply comes back as its boxed id, so RESPONSE_OBJECT followed by 7 gives Integer
      // 7, the same result as a value reply carrying Integer 7.
      return (value instanceof ObjectId) ? new Integer(((ObjectId) value).m_Id) : value;
   }

   /**
    * The first byte selects the reply form. Error fields are read in the order writeResponseError
    * writes them: state, code, message; a null state or message arrives as TYPE_NULL and becomes
    * null.
    */
   private Object handleResponse(DataInputStream dis) throws SQLException
   {
      try
      {
         byte kind = dis.readByte();
         if (kind == RESPONSE_OBJECT)
         {
            return new ObjectId(dis.readInt());
         }
         if (kind == RESPONSE_ERROR)
         {
            String state = (String) readValue(dis);
            int code = dis.readInt();
            String message = (String) readValue(dis);
            // The IOException handler below does not catch this, so an error reported by the
            // server leaves both shutdown flags unset.
            throw new SQLException(message, state, code);
         }
         return readValue(dis);
      }
      catch (IOException e)
      {
         // An IOException here means the reply stream broke, so both the shared connection and
         // this object are marked shut down before rethrowing.
         if (m_Connection != null)
         {
            m_Connection.m_ServerShutdown = true;
         }
         m_ServerShutdown = true;
         throw ioFailure(e);
      }
   }

   /**
    * Builds the SQLException through dbexcpException code 86027, passing the IOException text as
    * its only argument.
    */
   private static SQLException ioFailure(IOException e)
   {
      return new dbexcpException(86027, new Object[] { e.toString() }).getSQLException();
   }

   /**
    * Private wrapper that lets handleResponse tell an object reference apart from a value reply,
    * including one that carries an Integer.
    */
   private static final class ObjectId
   {
      final int m_Id;

      ObjectId(int id)
      {
         m_Id = id;
      }
   }

   // ---------------------------------------------------------------------------------------
   // The byte format, used by both ends.
   // ---------------------------------------------------------------------------------------

   static void writeArguments(DataOutputStream dos, Object[] args) throws IOException
   {
      // A null array is sent as count -1 and readArguments returns null for any negative count, so
      // null stays distinct from an empty array (count 0, read back as Object[0]).
      if (args == null)
      {
         dos.writeInt(-1);
         return;
      }
      dos.writeInt(args.length);
      for (int i = 0; i < args.length; i++)
      {
         writeValue(dos, args[i]);
      }
   }

   static Object[] readArguments(DataInputStream dis) throws IOException
   {
      int count = dis.readInt();
      if (count < 0)
      {
         return null;
      }
      Object[] args = new Object[count];
      for (int i = 0; i < count; i++)
      {
         args[i] = readValue(dis);
      }
      return args;
   }

   /**
    * Server-side writer for a value reply; handleResponse reads it back through readValue.
    */
   static void writeResponseValue(DataOutputStream dos, Object value) throws IOException
   {
      dos.writeByte(RESPONSE_VALUE);
      writeValue(dos, value);
   }

   static void writeResponseObject(DataOutputStream dos, int objectId) throws IOException
   {
      dos.writeByte(RESPONSE_OBJECT);
      dos.writeInt(objectId);
   }

   /**
    * Field order must match the reads in handleResponse.
    */
   static void writeResponseError(DataOutputStream dos, SQLException e) throws IOException
   {
      dos.writeByte(RESPONSE_ERROR);
      writeValue(dos, e.getSQLState());
      dos.writeInt(e.getErrorCode());
      writeValue(dos, e.getMessage());
   }

   /**
    * The type tests run in order and the first match wins. Any value with no branch, such as a
    * Character or a plain java.util.Date, goes through Java serialization, which throws
    * NotSerializableException if the class is not Serializable.
    */
   static void writeValue(DataOutputStream dos, Object value) throws IOException
   {
      if (value == null)
      {
         dos.writeByte(TYPE_NULL);
      }
      else if (value instanceof Integer)
      {
         dos.writeByte(TYPE_INTEGER);
         dos.writeInt(((Integer) value).intValue());
      }
      else if (value instanceof Boolean)
      {
         dos.writeByte(TYPE_BOOLEAN);
         dos.writeBoolean(((Boolean) value).booleanValue());
      }
      else if (value instanceof String)
      {
         dos.writeByte(TYPE_STRING);
         // Strings go as UTF-8 with an int length, so unlike writeUTF they have no 64K limit; "é"
         // takes two bytes.
         writeBytes(dos, ((String) value).getBytes("UTF-8"));
      }
      else if (value instanceof Long)
      {
         dos.writeByte(TYPE_LONG);
         dos.writeLong(((Long) value).longValue());
      }
      else if (value instanceof Double)
      {
         dos.writeByte(TYPE_DOUBLE);
         dos.writeDouble(((Double) value).doubleValue());
      }
      else if (value instanceof Float)
      {
         dos.writeByte(TYPE_FLOAT);
         dos.writeFloat(((Float) value).floatValue());
      }
      else if (value instanceof Short)
      {
         dos.writeByte(TYPE_SHORT);
         dos.writeShort(((Short) value).shortValue());
      }
      else if (value instanceof Byte)
      {
         dos.writeByte(TYPE_BYTE);
         dos.writeByte(((Byte) value).byteValue());
      }
      else if (value instanceof byte[])
      {
         dos.writeByte(TYPE_BYTES);
         writeBytes(dos, (byte[]) value);
      }
      else if (value instanceof int[])
      {
         int[] ints = (int[]) value;
         dos.writeByte(TYPE_INTS);
         dos.writeInt(ints.length);
         for (int i = 0; i < ints.length; i++)
         {
            dos.writeInt(ints[i]);
         }
      }
      else if (value instanceof BigDecimal)
      {
         dos.writeByte(TYPE_BIGDECIMAL);
         // Sent as its toString text and parsed back with new BigDecimal, which keeps the scale,
         // so "1.50" returns with scale 2.
         dos.writeUTF(value.toString());
      }
      else if (value instanceof Date)
      {
         dos.writeByte(TYPE_DATE);
         dos.writeLong(((Date) value).getTime());
      }
      else if (value instanceof Time)
      {
         dos.writeByte(TYPE_TIME);
         dos.writeLong(((Time) value).getTime());
      }
      else if (value instanceof Timestamp)
      {
         dos.writeByte(TYPE_TIMESTAMP);
         // Milliseconds and then nanoseconds; on reading, setNanos replaces the fractional second
         // so sub-millisecond precision survives.
         dos.writeLong(((Timestamp) value).getTime());
         dos.writeInt(((Timestamp) value).getNanos());
      }
      else if (value instanceof InputStream)
      {
         // The whole content is buffered in memory first, because the length prefix has to be
         // written before the data. A netLengthedInputStream is read only up to its declared
         // length; any other stream is read to its end.
         int length = (value instanceof netLengthedInputStream)
                         ? ((netLengthedInputStream) value).getLength() : -1;
         dos.writeByte(TYPE_STREAM);
         writeBytes(dos, readStream((InputStream) value, length));
      }
      else if (value instanceof Reader)
      {
         // The length counts chars, but the text travels as UTF-8 bytes under a byte-count prefix.
         int length = (value instanceof netLengthedReader)
                         ? ((netLengthedReader) value).getLength() : -1;
         dos.writeByte(TYPE_READER);
         writeBytes(dos, readReader((Reader) value, length).getBytes("UTF-8"));
      }
      else
      {
         // The object is fully serialized into memory so that its byte length can prefix the data.
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         ObjectOutputStream oos = new ObjectOutputStream(bytes);
         oos.writeObject(value);
         oos.close();
         dos.writeByte(TYPE_SERIALIZED);
         writeBytes(dos, bytes.toByteArray());
      }
   }

   static Object readValue(DataInputStream dis) throws IOException
   {
      byte type = dis.readByte();
      switch (type)
      {
         case TYPE_NULL:
            return null;
         case TYPE_INTEGER:
            return new Integer(dis.readInt());
         case TYPE_BOOLEAN:
            return Boolean.valueOf(dis.readBoolean());
         case TYPE_STRING:
            return new String(readBytes(dis), "UTF-8");
         case TYPE_LONG:
            return new Long(dis.readLong());
         case TYPE_DOUBLE:
            return new Double(dis.readDouble());
         case TYPE_FLOAT:
            return new Float(dis.readFloat());
         case TYPE_SHORT:
            return new Short(dis.readShort());
         case TYPE_BYTE:
            return new Byte(dis.readByte());
         case TYPE_BYTES:
            return readBytes(dis);
         case TYPE_INTS:
         {
            // Count and then elements, so {3, 4} travels as tag 10, then 2, 3, 4.
            int[] ints = new int[dis.readInt()];
            for (int i = 0; i < ints.length; i++)
            {
               ints[i] = dis.readInt();
            }
            return ints;
         }
         case TYPE_BIGDECIMAL:
            return new BigDecimal(dis.readUTF());
         case TYPE_DATE:
            return new Date(dis.readLong());
         case TYPE_TIME:
            return new Time(dis.readLong());
         case TYPE_TIMESTAMP:
         {
            Timestamp ts = new Timestamp(dis.readLong());
            ts.setNanos(dis.readInt());
            return ts;
         }
         case TYPE_STREAM:
         {
            // kept in a buffer that can be read again (netBufferedInputStream.readReset); an
            // empty value is an empty ByteArrayInputStream
            byte[] data = readBytes(dis);
            InputStream in = new ByteArrayInputStream(data);
            return new netLengthedInputStream((data.length == 0) ? in : new netBufferedInputStream(in, data.length),
                                              data.length);
         }
         case TYPE_READER:
         {
            String data = new String(readBytes(dis), "UTF-8");
            // The length given is data.length() in chars, not wire bytes: "é" is two bytes on the
            // wire but length 1.
            return new netLengthedReader(new StringReader(data), data.length());
         }
         case TYPE_SERIALIZED:
            try
            {
               // If the class cannot be found on this side, the ClassNotFoundException is rethrown
               // as an IOException carrying its text.
               return new ObjectInputStream(new ByteArrayInputStream(readBytes(dis))).readObject();
            }
            catch (ClassNotFoundException e)
            {
               throw new IOException(e.toString());
            }
         default:
            // On the client this IOException reaches handleResponse, which then marks the
            // connection shut down.
            throw new IOException("unknown value type " + type);
      }
   }

   /**
    * readBytes reverses this layout, and its readFully blocks until every byte arrives or throws
    * EOFException.
    */
   private static void writeBytes(DataOutputStream dos, byte[] data) throws IOException
   {
      dos.writeInt(data.length);
      dos.write(data);
   }

   private static byte[] readBytes(DataInputStream dis) throws IOException
   {
      byte[] data = new byte[dis.readInt()];
      dis.readFully(data);
      return data;
   }

   /**
    * A negative length reads to end of stream; otherwise at most length bytes are read. For length
    * 10000 the reads ask for 4096, 4096 and then 1808, and an earlier end of stream yields fewer
    * bytes than declared.
    */
   private static byte[] readStream(InputStream in, int length) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int total = 0;
      while (length < 0 || total < length)
      {
         int n = in.read(buffer, 0, (length < 0) ? buffer.length : Math.min(buffer.length, length - total));
         if (n < 0)
         {
            break;
         }
         out.write(buffer, 0, n);
         total += n;
      }
      return out.toByteArray();
   }

   /**
    * Same loop as readStream, counting chars instead of bytes.
    */
   private static String readReader(Reader in, int length) throws IOException
   {
      CharArrayWriter out = new CharArrayWriter();
      char[] buffer = new char[4096];
      int total = 0;
      while (length < 0 || total < length)
      {
         int n = in.read(buffer, 0, (length < 0) ? buffer.length : Math.min(buffer.length, length - total));
         if (n < 0)
         {
            break;
         }
         out.write(buffer, 0, n);
         total += n;
      }
      return out.toString();
   }
}
