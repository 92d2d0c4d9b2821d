/*
 * Stores a numeric SQL value as a byte-encoded base-100 number and converts it to and from
 * strings, Java primitives and BigDecimal. Byte 0 packs the sign in bit 7 with a biased base-100
 * exponent. Each later byte holds one base-100 digit, stored as digit+1 for positive values or
 * 100-digit for negative ones, and a 102 byte follows a negative mantissa. fromString and fromInt
 * build this encoding in one static scratch buffer while holding its lock; toString,
 * convertBufferToLong and converBufferToString decode it according to the SQL type code. The
 * arithmetic methods take result metadata from the gen*Meta helpers and the type matrix, compute
 * in BigDecimal or double on the decoded text, and store the result by parsing it back through
 * fromString.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.util.utilByteBuffer;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The value is read as 0.d1d2d3... times 100 raised to the exponent, so the exponent counts
 * base-100 digits before the decimal point.
 */
public class dtNumber extends dtBase implements sqlDataTypeConstants {
  /**
   * Length of the untrimmed string last given to fromString, which lets parseNumeric callers know
   * how many characters the number used; copy carries it over.
   */
  private int m_CharsConsumed = 0;
  /**
   * Scratch buffer shared by every instance; each encoder resets it, fills it and wraps its bytes
   * while holding its monitor.
   */
  private static utilByteBuffer m_UtilByteBuffer = new utilByteBuffer();
  /**
   * Reset-metadata flag passed by the two-argument add, subtract, multiply and divide methods.
   */
  private static boolean bDefaultResetMeta = true;
  private static final int RADIX = 100;
  /**
   * Appended after the digits of a negative value; every decoding loop stops when it reaches this
   * byte.
   */
  private static final int NEGATIVE_TERMINATOR = 102;
  private static final char PLUS_SIGN = '+';
  /**
   * Exponent bias: the stored 7-bit field is exponent + 64, and zero is written with exponent -64
   * and the single digit byte 1.
   */
  private static final int EXPONENT_FOR_ZERO = -64;
  /**
   * Result SQL type for a binary operation, indexed [type of operand1][type of operand2]; for
   * example [3][6] is 6 and [4][9] is 9. Rows 0 and 1 hold eight entries and the other rows ten.
   */
  private static int[][] m_ResultTypeMatrix = { { 0, 0, 0, 0, 0, 0, 0, 0 },
      { 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 2, 3, 4, 5, 6, 7, 8, 9 },
      { 0, 0, 3, 3, 4, 5, 6, 4, 4, 9 }, { 0, 0, 4, 4, 4, 5, 5, 5, 5, 9 },
      { 0, 0, 5, 5, 5, 5, 5, 5, 5, 9 }, { 0, 0, 6, 6, 4, 5, 6, 6, 6, 6 },
      { 0, 0, 7, 7, 4, 5, 7, 7, 7, 7 }, { 0, 0, 8, 8, 4, 5, 6, 7, 8, 8 },
      { 0, 0, 3, 3, 9, 9, 6, 9, 9, 9 } };

  /**
   * Goes through the decimal text, so any fraction is dropped by intValue and the int is then
   * narrowed to a byte; an empty string counts as zero.
   */
  public byte byteValue() {
    String str = toString();

    if (str.length() == 0)
      str = "0";

    return (byte) new BigDecimal(str).intValue();
  }

  /**
   * Negative values store the sign/exponent byte complemented, so it is inverted before masking
   * off bit 7. Example: byte 0x3D (negative) gives ~0x3D & 0x7F = 66, and 66 - 64 = 2.
   */
  byte getExponent() {
    int i = 0;
    int sign = getSign();
    byte eb = getBufferRange().getByte(i++);
    byte exponent;

    if (sign == 0)
      exponent = (byte) ((byte) (~eb) & (byte) 0x7f);
    else
      exponent = (byte) (eb & (byte) 0x7f);

    return (byte) (exponent + EXPONENT_FOR_ZERO);
  }

  /**
   * Bit 7 of byte 0, which makeSignExponent sets to 1 for positive values (zero included) and 0
   * for negative ones.
   */
  byte getSign() {
    return (byte) (bufferRange.fixByte(getBufferRange().getByte(0)) >> 7);
  }

  /**
   * Parses the text from toString; text Double cannot read is reported as dbexcpException 78003
   * carrying that text.
   */
  public double doubleValue() throws dbexcpException {
    Double value = null;

    try {
      value = Double.valueOf(toString());
    } catch (NumberFormatException numformatexcp) {
      throw new dbexcpException(78003, toString());
    }
    return value.doubleValue();
  }

  public float floatValue() throws dbexcpException {
    Float value = null;

    try {
      value = Float.valueOf(toString());
    } catch (NumberFormatException numformatexcp) {
      throw new dbexcpException(78003, toString());
    }

    return value.floatValue();
  }

  public int getBaseType() {
    return 1;
  }

  public int getCharactersConsumedInParse() {
    return m_CharsConsumed;
  }

  /**
   * Adds scale to precision, so a value with precision 5 and scale 2 reports 7.
   */
  public int getDisplaySize() {
    return (getPrecision() + getScale());
  }

  public int intValue() {
    return (int)toLong();
  }

  /**
   * Decodes the base-100 digits straight into a long, using the exponent as the count of integer
   * digits. Example: bytes [0xC2, 2, 24, 41] (123.4) have exponent 2, giving 1, then 1*100+23 =
   * 123, and the fraction digit 40 is dropped. A missing buffer or a null value yields 0.
   */
  private long convertBufferToLong() {
    long lValue = 0;
    bufferRange bufRange = getBufferRange();

    if (bufRange == null || isNull() == true)
      return 0;

    int sign = getSign();
    byte exp = getExponent();
    int len = bufRange.getLength() - 1;
    int i;
    int pdigit;

    for (i = 1; i <= len; i++) {
      if (bufRange.getByte(i) == NEGATIVE_TERMINATOR)
        break;

      if (sign == 0)
        pdigit = RADIX - bufRange.getByte(i);
      else
        pdigit = bufRange.getByte(i) - 1;

      // Once the exponent's count of integer digits has been used, the remaining digits are
      // fractional and are truncated, so 0.05 (exponent 0) decodes to 0.
      if (exp-- < 1)
        break;

      lValue = (lValue * RADIX) + pdigit;
    }

    // Trailing zero digits may have been trimmed from the buffer, so the leftover exponent adds
    // one factor of 100 per missing digit: [0xC2, 2] decodes to 1 and then to 100.
    for (; exp-- >= 1;)
      lValue = lValue * RADIX;

    return sign == 0 ? (lValue *= -1) : lValue;
  }

  public long longValue() {
    return toLong();
  }

  /**
   * Types 4, 5 and 9 decode the buffer directly; any other type goes through the decimal text and
   * BigDecimal.longValue, which truncates the fraction. Empty text gives 0.
   */
  public long toLong() {
    long lValue = 0;
    if (getSQLType() == 4 ||
        getSQLType() == 5 ||
        getSQLType() == 9)
      lValue = convertBufferToLong();
    else {
      String valueAsString = toString();
      if (valueAsString.length() == 0)
        lValue = 0;
      else
        lValue = new BigDecimal(valueAsString).longValue();
    }
    return lValue;
  }

  public short shortValue() throws dbexcpException {
    return (short) toLong();
  }

  /**
   * A value built this way is marked inexact until an encoder or an arithmetic method sets
   * exactness.
   */
  public dtNumber() {
    setExact(false);
  }

  public static boolean isDigit(char chVal) {
    return (chVal >= '0' && chVal <= '9');
  }

  public static boolean isValidNonDigit(char chVal) {
    return (!(chVal >= '0' && chVal <= '9')
        && (chVal == '.' || chVal == 'e' || chVal == 'E'));
  }

  public static boolean isValidPrefixDigit(char chVal) {
    return (isDigit(chVal) || (chVal == '.') || (chVal == '+') || (chVal == '-'));
  }

  /**
   * Encodes the int and sets type 4, scale 0, a digit-count precision and exactness.
   */
  public dtNumber(int iValue) throws dbexcpException {
    fromInt(iValue, true);
  }

  /**
   * Builds byte 0. Positive: 0x80 | (exp + 64), so exponent 2 gives 0xC2. Negative: the complement
   * of (exp + 192), so exponent 2 gives ~0xC2 = 0x3D, with bit 7 clear for any exponent from -64
   * to 63.
   */
  static byte makeSignExponent(int sign, int exp) {
    byte signExp = (byte)(sign << 7);
    if (sign == 0)
      signExp |= (byte)(~(byte)(128 + exp - EXPONENT_FOR_ZERO));
    else
      signExp |= (exp - EXPONENT_FOR_ZERO);
    return signExp;
  }

  /**
   * Holds only scale and precision with no digit buffer; the gen*Meta helpers use it to carry
   * result metadata. Note that scale comes first.
   */
  public dtNumber(int scale, int precision) {
    setScale(scale);
    setPrecision(precision);
  }

  /**
   * Takes base-100 digits from the least significant end, then adds the sign/exponent byte and
   * reverses the bytes. Example: 1234 appends 35 (34+1), then 13 (12+1), then 0xC2, and the
   * reversal gives [0xC2, 13, 35]. For -1234 the digits become 66 and 88 and the header becomes
   * 0x3D.
   */
  public void fromInt(int iValue, boolean isResetMeta) throws dbexcpException {
    int exponent = 0;

    int sign = 1;

    int pOverflow = 0;

    try {
      // The static scratch buffer is shared, so the reset, the fill and the wrap into a
      // bufferRange all happen under one lock.
      synchronized (m_UtilByteBuffer) {
        m_UtilByteBuffer.shrinkBuf(0);

        utilByteBuffer valuesBuf = m_UtilByteBuffer;

        if (iValue != 0) {
          if (iValue < 0) {
            sign = 0;
            // -Integer.MIN_VALUE cannot be held in an int, so the magnitude is encoded as
            // 2147483647 and the lowest digit is corrected afterwards.
            if (iValue == Integer.MIN_VALUE) {
              pOverflow = 1;
              iValue++;
            }
            iValue = -iValue;
          }

          int value = iValue;
          int pdigit;
          while (value > 0) {
            try {
              exponent++;
              pdigit = (byte) (value % RADIX);

              if (sign == 0) {
                valuesBuf.append((byte) (RADIX - pdigit));
              } else
                valuesBuf.append((byte) (pdigit + 1));

              // Truncating a positive double quotient behaves here like integer division by 100.
              value = (int) ((double) value / RADIX);
            } catch (ArrayIndexOutOfBoundsException exception) {
            }
          }
          // Before the reversal, index 0 holds the lowest digit. For MIN_VALUE that is 47, stored
          // as 53, and subtracting 1 gives 52 = 100 - 48, so 2147483648 is encoded.
          if (pOverflow != 0)
            valuesBuf.setByte(0, (byte) (valuesBuf.getByte(0) - 1));
        } else {
          // Zero is the single digit byte 1 with exponent -64, which gives header byte 0x80.
          valuesBuf.append(1);
          exponent = EXPONENT_FOR_ZERO;
        }

        valuesBuf.append(makeSignExponent(sign, exponent));
        // The header was appended last, so the reversal puts it first and puts the digits in
        // most-significant-first order.
        valuesBuf.reverse();

        int mediaDbVersion = cacheManager.getCacheManager().getMediaDbVersion();

        // Drops trailing zero digits (byte 1 when positive, 100 when negative), always keeping the
        // header and the first digit. Example: 100 becomes [0xC2, 2, 1] and is trimmed to [0xC2,
        // 2]; the exponent still restores the value.
        if (mediaDbVersion > 2) {
          int t, j = 0;

          for (t = m_UtilByteBuffer.getLength() - 1; t > 1; t--) {
            if (sign == 1) {
              if (m_UtilByteBuffer.getByte(t) != 1)
                break;
              j++;
            } else {
              if (m_UtilByteBuffer.getByte(t) != 100)
                break;
              j++;
            }
          }
          if (j > 0) {
            int fixedLen = m_UtilByteBuffer.getLength() - j;
            m_UtilByteBuffer.shrinkBuf(fixedLen);
          }
        }

        if (sign == 0) {
          valuesBuf.append((byte) NEGATIVE_TERMINATOR);
          setNegative();
        }

        setBufferRange(new bufferRange(valuesBuf.getBytes()));

        if (isResetMeta) {
          setSQLType(4);
          setScale(0);
          // iValue has been made non-negative by this point, so the sign is not counted; -1234
          // gets precision 4.
          setPrecision((Long.toString(iValue)).length());
          setExact(true);
        }
      }
    } catch (NumberFormatException exception) {
      throw new dbexcpException(78003,
          Long.toString((long) iValue));
    }
  }

  /**
   * Negative values are negated and other values are copied. A null value goes through negate,
   * which marks this object null.
   */
  public void abs(dtNumber number) throws dbexcpException {
    if (number.isNull() || number.getSign() == 0)
      negate(number);
    else
      copy(number);
  }

  /**
   * Takes the operand's buffer range, scale, precision and consumed-character count; the SQL type
   * and exactness of this object stay as they were.
   */
  public void copy(dtNumber number) throws dbexcpException {
    setBufferRange(number.getBufferRange());
    setScale(number.getScale());
    setPrecision(number.getPrecision());
    m_CharsConsumed = number.m_CharsConsumed;
  }

  /**
   * Rewrites each digit byte b as 101 - b, which turns digit+1 into 100-digit and back again. The
   * terminator is stripped first and appended again only when the result is negative, and the
   * header is rebuilt with the opposite sign and the same exponent.
   */
  public void negate(dtNumber number) throws dbexcpException {
    if (number.isNull() == false) {
      synchronized (m_UtilByteBuffer) {
        m_UtilByteBuffer.shrinkBuf(0);

        utilByteBuffer newBuf = m_UtilByteBuffer;
        byte exp0 = number.getExponent();
        byte sign = number.getSign();
        bufferRange bufRange = number.getBufferRange();
        byte sval;

        // Reads from index 1, skipping the header, and leaves out the terminator so that only
        // digit bytes are mapped.
        for (int i = 1; i < bufRange.getLength(); i++) {
          if (bufRange.getByte(i) != NEGATIVE_TERMINATOR)
            newBuf.append(bufRange.getByte(i));
        }

        if (sign == 0) {
          for (int i = 0; i < newBuf.getLength(); i++) {
            // Example: a positive digit 5 is stored as 6, and 100 - (6 - 1) = 95, which is the
            // negative encoding of 5.
            sval = (byte) (RADIX - (byte) (newBuf.getByte(i) - 1));
            newBuf.setByte(i, sval);
          }
        } else {
          for (int i = 0; i < newBuf.getLength(); i++) {
            sval = (byte) (RADIX - (byte) (newBuf.getByte(i) - 1));
            newBuf.setByte(i, sval);

          }
          newBuf.append((byte) NEGATIVE_TERMINATOR);
          setNegative();
        }

        int replaceValue = 1 - sign;
        byte signExp = makeSignExponent(replaceValue, exp0);
        newBuf.insert(0, signExp);

        setBufferRange(new bufferRange(newBuf.getBytes()));
      }
    } else
      setNull(true);
  }

  public double prepareValue(dtNumber operand, int theResultant) throws dbexcpException {
    return operand.doubleValue();
  }

  /**
   * Collects the longest run starting at srcPos that looks numeric: an optional leading sign or
   * point, then digits, points, e or E, and a sign directly after an exponent letter. srcPos must
   * index a character in srcBuf. Without a valid first character the result is null. Parse errors
   * from fromString are raised as dbexcpException, and the parsed object's
   * getCharactersConsumedInParse reports how much text was used.
   */
  public static dtNumber parseNumeric(char[] srcBuf, int srcPos) throws dbexcpException {
    dtNumber number = null;

    StringBuffer numstr = new StringBuffer();

    // NULL in any letter case, and only when exactly those four characters remain, gives a
    // null-valued number.
    if (((srcBuf.length - srcPos) == 4)
        && (new String(srcBuf, srcPos, 4).toUpperCase().compareTo("NULL") == 0)) {

      number = new dtNumber();
      number.setNull(true);
      return number;
    }

    char ch = srcBuf[srcPos];
    if (isValidPrefixDigit(ch)) {
      numstr.append(ch);

      for (int i = srcPos + 1; i < srcBuf.length; i++) {
        ch = srcBuf[i];

        if (!(isDigit(ch) || isValidNonDigit(ch) || (i > 0
            && (srcBuf[i - 1] == 'e' || srcBuf[i - 1] == 'E') && (ch == '-' || ch == '+'))))
          break;

        numstr.append(ch);
      }
    }

    try {
      if (numstr.length() > 0) {
        // A lone sign or point is not a number; it is turned into a null return here rather than
        // an exception.
        if (numstr.length() == 1) {
          if (!isDigit(numstr.charAt(0))) {
            throw new NumberFormatException();
          }
        }

        String numeric = numstr.toString();
        number = new dtNumber(numeric);
      }
    } catch (NumberFormatException numformatexcp) {
      number = null;
    }

    return number;
  }

  /**
   * Boxes the value according to m_SQLType: 6-8 Double, 2 and 4 Integer, 5 Short, 9 Long, 3
   * BigDecimal. Other type codes and null values give null.
   */
  public Object getValue() throws dbexcpException {
    if (isNull())
      return null;

    switch (m_SQLType) {
    case 6:
    case 7:
    case 8:
      return Double.valueOf(toString());
    case 2:
    case 4:
      return new Integer(intValue());
    case 5:
      return new Short(shortValue());
    case 9:
      return new Long(longValue());
    case 3:
      BigDecimal bd = bigDecimalValue();
      // BigDecimal.setScale without a rounding mode throws ArithmeticException if digits would be
      // lost; toString has already rounded type 3 down to this scale.
      bd = bd.setScale(this.getScale());
      return bd;
    default:
      return null;
    }
  }

  /**
   * Produces plain decimal text from the digits, with no rounding to scale. A missing buffer gives
   * "0" and a null value gives null.
   */
  private String converBufferToString() {
    bufferRange bufRange = getBufferRange();

    if (bufRange == null) {
      return "0";
    }

    if (isNull()) {
      return null;
    }

    byte sign = getSign();
    byte exp = getExponent();
    StringBuffer dataBuffer = new StringBuffer(bufRange.getLength() + 5);

    int i, len = bufRange.getLength();
    byte sval;

    byte b;

    for (i = 1; i < len; i++) {
      b = bufRange.getByte(i);
      if (b == NEGATIVE_TERMINATOR) {
        break;
      }

      if (sign == 0) {
        sval = (byte) (RADIX - b);
      } else {
        sval = (byte) (b - 1);
      }

      // Each base-100 digit becomes exactly two decimal characters, so the exponent can be doubled
      // to find the decimal point.
      if (sval < 10) {
        dataBuffer.append('0');
      }

      dataBuffer.append(Integer.toString(sval));
    }

    String dataStr = dataBuffer.toString();
    final String ZERO_STR = "00";

    // "00" is the text of the zero encoding, which has no decimal point position to compute.
    if (!dataStr.equals(ZERO_STR)) {
      exp = (byte) (exp * 2);
      if (exp >= 0) {
        // Trimmed trailing zero digits are restored as "00" pairs until the integer part is long
        // enough. Example: [0xC2, 2] gives "01", is padded to "0100" and becomes "0100." with the
        // point inserted.
        while (exp > dataBuffer.length()) {
          dataBuffer.append(ZERO_STR);
        }
        dataBuffer.insert(exp, '.');
      } else {
        // A negative exponent means leading zero pairs after the point. Example: exponent -1 with
        // digit 05 gives ".0005".
        int absExp = Math.abs(exp);
        StringBuffer expBuffer = new StringBuffer(absExp + dataBuffer.length());
        expBuffer.append('.');
        for (i = 0; i < absExp; i++) {
          expBuffer.append('0');
        }
        expBuffer.append(dataBuffer.toString());
        dataBuffer = expBuffer;
      }
    } else {
      dataBuffer.append('.');
    }

    // Leading zeros are cut up to the first non-'0' character, which may be the point; "0123.40"
    // becomes "123.40".
    int cutPos = 0;
    for (i = 0; i < dataBuffer.length(); i++) {
      if (dataBuffer.charAt(i) != '0') {
        cutPos = i;
        break;
      }
    }

    if (cutPos > 0) {
      StringBuffer sb = new StringBuffer(dataBuffer.toString().substring(cutPos,
          dataBuffer.length()));
      dataBuffer.setLength(0);
      dataBuffer.append(sb.toString());
    }

    if (dataBuffer.charAt(dataBuffer.length() - 1) == '.') {
      dataBuffer.setLength(dataBuffer.length() - 1);
    }

    // Only one trailing zero is removed, which covers the padding half of the last pair; "123.40"
    // becomes "123.4".
    if (dataBuffer.toString().indexOf('.') != -1) {
      if (dataBuffer.charAt(dataBuffer.length() - 1) == '0') {
        dataBuffer.setLength(dataBuffer.length() - 1);
      }
    }

    if (dataBuffer.length() == 0) {
      dataBuffer.setLength(0);
      dataBuffer.append('0');
    }

    int precision = getPrecision();
    int scale = getScale();

    // Restores a single zero before a bare point, so ".05" is returned as "0.05".
    if (dataBuffer.charAt(0) == '.') {
      dataBuffer.insert(0, '0');
    }

    String value = dataBuffer.toString();
    if (sign == 0) {
      value = new StringBuffer().append('-').append(value).toString();
    }

    return value;
  }

  /**
   * Returns the textual form of this number according to its SQL type.
   */
  public String toString() {
    // The SQL type chooses the decoder: floating types use the decimal text, types 9, 4 and 5 use
    // the long decoder narrowed to the type, and 2 and 3 use scale-adjusted BigDecimal text. Any
    // other type returns a '#' mask.
    int sqlType = getSQLType();
    int preci = getPrecision();
    int scale = getScale();
    long lValue = 0;

    switch (sqlType) {
    case 6:
    case 7:
    case 8:
      String sValue = converBufferToString();
      // Text longer than ten characters is reformatted through Double, so it may come back in
      // exponent notation.
      if (sValue.length() > 10)
        sValue = Double.valueOf(sValue).toString();
      return sValue;
    case 9:
      lValue = convertBufferToLong();
      return Long.toString(lValue);
    case 4:
      lValue = convertBufferToLong();
      return Integer.toString((int) lValue);
    case 5:
      lValue = convertBufferToLong();
      return Short.toString((short) lValue);
    case 2:
    case 3:
      sValue = converBufferToString();
      // Digits beyond the scale are cut off (ROUND_DOWN), then trailing fractional zeros and a
      // bare point are stripped unless the text is in exponent form; with scale 2, 1.50 is
      // returned as "1.5".
      sValue = new BigDecimal(sValue).setScale(scale, BigDecimal.ROUND_DOWN).toString();
      if (sValue.indexOf(".") > 0 && sValue.toLowerCase().indexOf('e') < 0) {
        int len = sValue.length();
        while (sValue.charAt(len - 1) == '0')
          len--;
        if (sValue.charAt(len - 1) == '.')
          len--;
        sValue = sValue.substring(0, len);
      }
      return sValue;
    default:
      String value = converBufferToString();
      StringBuffer sb = new StringBuffer();
      // The mask is precision '#' characters, then a point and scale more when scale is positive;
      // precision 3 and scale 2 give "###.##".
      for (int i = 0; i < preci; i++)
        sb.append('#');
      if (scale > 0) {
        sb.append('.');
        for (int i = 0; i < scale; i++)
          sb.append('#');
      }

      return sb.toString();
    }
  }

  /**
   * Drops a leading plus sign before handing the exponent text to Integer.parseInt.
   */
  private static int parseInt(String val) {
    if (val != null && val.length() > 0 && val.charAt(0) == PLUS_SIGN)
      return Integer.parseInt(val.substring(1));
    return Integer.parseInt(val);
  }

  public dtNumber(String value) throws dbexcpException {
    fromString(value, true);
  }

  /**
   * Normalizes the text to an unsigned plain decimal, splits it into two-digit pairs around the
   * decimal point, and encodes each pair as a base-100 digit. Example: "123.4" is padded to
   * "0123.40", the pairs 01, 23 and 40 become [0xC2, 2, 24, 41], and the result is type 3 with
   * precision 4 and scale 1. A null string marks the value null.
   */
  public void fromString(String value, boolean bResetMeta) throws dbexcpException {
    String originalValue = value;
    try {
      int i = 0;

      if (value == null) {
        setNull(true);
        return;
      }

      String charsConsumed = value;
      // The length is taken before trimming, so surrounding spaces count as consumed.
      m_CharsConsumed = charsConsumed.length();

      value = value.trim().toLowerCase();

      int sign = 1;

      if (value.charAt(0) == '-')
        sign = 0;

      int beginPos = 0;
      if (value.charAt(0) == '-' || value.charAt(0) == '+')
        beginPos = 1;

      int expPos = value.indexOf('e');
      int normalExp = 0;

      if (expPos != -1) {
        normalExp = parseInt(value.substring(expPos + 1));

        // Exponents above 125 or below -130 are rejected with 25203 before BigDecimal expands the
        // digits.
        if (normalExp > 125 || normalExp < -130)
          throw new dbexcpException(25203, value);

        // The sign is kept apart in sign, so only the unsigned mantissa is expanded; "-2.5e-3"
        // becomes "0.0025".
        BigDecimal bdValue = new BigDecimal(value.substring(beginPos, expPos));

        // resolve the exponent into a plain decimal string
        bdValue = bdValue.movePointRight(normalExp);

        value = bdValue.toPlainString();
      } else {
        value = value.substring(beginPos);
      }

      int overFlowFlag = 0;
      i = value.length() - 1;

      // skip leading zeros
      int tmpZeroLen = 0;
      // The loop stops one character short of the end so that "0" keeps its digit, and it stops at
      // the point, so "0.05" loses only its first zero.
      for (i = 0; i < value.length() - 1; i++) {
        if (value.charAt(i) == '0')
          tmpZeroLen++;
        else
          break;
      }

      int valLen = 0;

      int dotLength = 0;
      int dotpos = -1;

      dotpos = value.indexOf('.');

      // skip trailing zeros after the decimal point
      if (dotpos > 0) {
        // Trailing fractional zeros are counted only when the point is not the first character.
        for (i = value.length() - 1; i > dotpos; i--) {
          if (value.charAt(i) == '0')
            valLen++;
          else
            break;
        }
      }

      value = value.substring(0 + tmpZeroLen, value.length() - valLen);

      if (value.length() == 0)
        value = "0";

      int sLen = 0;

      // Precision is the digit count without the point, but a lone "." still counts as 1.
      int precision = value.length();

      int exp;
      int tmpScale;

      if (dotpos == -1) {
        exp = value.length();
        valLen = 0;
        tmpScale = 0;
      } else {
        if (precision > 1)
          precision--;

        // Decimal digits before the point. Leading zeros were removed and they all come before the
        // point, so this cannot go negative.
        exp = dotpos - tmpZeroLen;
        valLen = value.length() - exp - 1;
        dotLength = 1;
        tmpScale = valLen;
      }

      sLen = 0;
      StringBuffer dataBuffer = new StringBuffer(value.length() + 5);

      dataBuffer.append(value);

      // With no integer digits, "00" is prefixed so the point sits after a whole pair; the leading
      // zero pair is dropped again during encoding.
      if (exp == 0) {
        dataBuffer.insert(0, "00");
        exp = 2;
      }

      // An odd count of integer digits gets a leading '0' so the pairs line up on the point; "123"
      // becomes "0123".
      if ((exp & 0x1) == 1) {
        dataBuffer.insert(0, '0');
        exp++;
      }
      int nextPos = exp;

      // An odd count of fractional digits gets a trailing '0' so the last pair is complete; ".4"
      // becomes ".40".
      if ((nextPos != dataBuffer.length()) && (((dataBuffer.length() - nextPos - dotLength) & 0x1) == 1)) {
        dataBuffer.append('0');
      }

      // Base-100 exponent: the number of integer pairs, lowered later for each leading zero pair.
      int size = exp / 2;

      // drop the decimal point so only digit pairs remain
      if (dataBuffer.length() != exp) {
        String strA = dataBuffer.toString().substring(exp + dotLength);
        dataBuffer.setLength(exp);
        dataBuffer.append(strA);
      }

      String dataStr = dataBuffer.toString();

      synchronized (m_UtilByteBuffer) {
        m_UtilByteBuffer.shrinkBuf(0);

        utilByteBuffer valuesBuf = m_UtilByteBuffer;

        valuesBuf.append((byte) 0);

        int pdigit = 0;
        if (!dataStr.toString().equals("00")) {
          for (i = 0; i < dataStr.length() / 2; i++) {
            try {
              pdigit = Integer.parseInt(dataStr.substring(i * 2, i * 2 + 2));
              pdigit = bufferRange.fixByte((byte) pdigit);
              // Leading zero pairs are skipped and each one lowers the exponent. Example: "0.0005"
              // gives pairs 00, 00, 05, the exponent falls from 1 to -1, and only byte 6 is
              // stored.
              if ((byte) pdigit == 0 && valuesBuf.getLength() == 1) {
                size--;
              } else if (sign == 0) {
                valuesBuf.append((byte) (RADIX - pdigit));
              } else
                valuesBuf.append((byte) (pdigit + 1));
            } catch (ArrayIndexOutOfBoundsException exp1) {
            }
          }
        } else {
          // Zero is always stored as positive with the zero exponent, so "-0" and "0" share one
          // encoding.
          valuesBuf.append(1);
          size = EXPONENT_FOR_ZERO;
          sign = 1;
        }
        // If every pair was a leading zero, no digit was stored and the zero encoding is used
        // instead.
        if (valuesBuf.getLength() == 1) {
          valuesBuf.append(1);
          size = EXPONENT_FOR_ZERO;
          sign = 1;
        }
        // Byte 0 was reserved as a placeholder at the start, so the header can be written once the
        // final exponent and sign are known.
        valuesBuf.setByte(0, makeSignExponent(sign, size));

        int mediaDbVersion = cacheManager.getCacheManager().getMediaDbVersion();
        if (mediaDbVersion > 2) {
          int t, j = 0;
          for (t = m_UtilByteBuffer.getLength() - 1; t > 1; t--) {
            if (sign == 1) {
              if (m_UtilByteBuffer.getByte(t) != 1) {
                break;
              }
              j++;
            } else {
              if (m_UtilByteBuffer.getByte(t) != 100) {
                break;
              }
              j++;
            }
          }

          if (j > 0) {
            int fixedLen = valuesBuf.getLength() - j;
            valuesBuf.shrinkBuf(fixedLen);
            // When an exponent was given, each trimmed zero digit also reduces precision by two;
            // "1.5e3" keeps the digits "15" and reports precision 2.
            if(normalExp != 0) {
                precision -= j * 2;
            }
          }
        }

        if (sign == 0) {
          valuesBuf.append((byte) NEGATIVE_TERMINATOR);
          setNegative();
        }

        setBufferRange(new bufferRange(valuesBuf.getBytes()));

        // Sets the SQL type, scale and precision from the parsed text. Exactness is true only when
        // no exponent part was present.
        if (bResetMeta) {
          if (exp == -1) {
            setSQLType(4);
            setScale(0);
          } else {
            setSQLType(3);
            setScale(tmpScale);
          }
          setPrecision(precision);
          setExact(normalExp == 0 ? true : false);
        }
      }
    } catch (NumberFormatException numformatexcp) {
      // Parse failures are reported as 78003 with the trimmed input text.
      throw new dbexcpException(78003, (
          originalValue == null ? "NULL" : originalValue.trim()));
    }
  }

  public BigDecimal bigDecimalValue() throws dbexcpException {
    try {
      return new BigDecimal(toString());
    } catch (NumberFormatException e) {
      throw new dbexcpException(78003, toString());
    }
  }

  /**
   * Parses the decimal text; toBigInteger drops any fraction.
   */
  public BigInteger bigIntegerValue() throws dbexcpException {
    BigDecimal bd = null;

    try {
      bd = new BigDecimal(toString());
    } catch (NumberFormatException numformatexcp) {
      throw new dbexcpException(78003, toString());
    }

    return bd.toBigInteger();
  }

  /**
   * Ordering comes from compareTo; on a tie the operand is returned, and the same holds for min.
   */
  public dtNumber max(dtNumber operand) throws dbexcpException {
    return (compareTo(operand) > 0 ? this : operand);
  }

  public dtNumber min(dtNumber operand) throws dbexcpException {
    return (compareTo(operand) < 0 ? this : operand);
  }

  /**
   * Rounds the value to theCurScale with theRoundType and then keeps only the integer part through
   * longValue. Example: 12.56 with scale 1 and ROUND_HALF_UP gives 12.6, and the result is 12. If
   * the scale already matches, the same object is returned unchanged.
   */
  public static dtNumber convertToWholeNumber(dtNumber theNumber, int theCurScale, int theRoundType)
      throws dbexcpException {
    if (theNumber.getScale() == theCurScale)
      return theNumber;

    BigDecimal bd = new BigDecimal(theNumber.toString());
    bd = bd.setScale(theCurScale, theRoundType);
    return new dtNumber(String.valueOf(bd.longValue()));
  }

  /**
   * These two-argument forms pass the static default reset flag to the three-argument versions.
   */
  public void add(dtNumber operand1, dtNumber operand2) throws dbexcpException {
    add(operand1, operand2, bDefaultResetMeta);
  }

  public void divide(dtNumber operand1, dtNumber operand2) throws dbexcpException {
    divide(operand1, operand2, bDefaultResetMeta);
  }

  public void multiply(dtNumber operand1, dtNumber operand2) throws dbexcpException {
    multiply(operand1, operand2, bDefaultResetMeta);
  }

  public void subtract(dtNumber operand1, dtNumber operand2) throws dbexcpException {
    subtract(operand1, operand2, bDefaultResetMeta);
  }

  /**
   * Either null operand makes the result null. An exact result adds the BigDecimal texts of both
   * operands; otherwise their double values are added and the Double text is parsed back.
   */
  public void add(dtNumber operand1, dtNumber operand2, boolean bResetMeta) throws dbexcpException {
    dtBase meta = genAddMeta(operand1, operand2);
    setSQLType(meta.getSQLType());
    setExact(meta.isExact());

    if (operand1.isNull() || operand2.isNull())
      setNull(true);
    else if (meta.isExact())
      fromString(
          new BigDecimal(operand1.toString()).add(new BigDecimal(operand2.toString())).toString(),
          bResetMeta);
    else
      fromString(
          Double.toString(prepareValue(operand1, meta.getSQLType())
              + prepareValue(operand2, meta.getSQLType())), bResetMeta);
    // fromString sets exactness from the form of the text, and Double text such as "1.0E10" would
    // mark it inexact, so the operation's own exactness is applied again. With bResetMeta true,
    // fromString also replaces the SQL type taken from meta.
    setExact(meta.isExact());
  }

  /**
   * The exact path divides in BigDecimal to the scale from genDivMeta with ROUND_HALF_DOWN; the
   * inexact path divides doubles. A zero divisor on either path raises 25211.
   */
  public void divide(dtNumber operand1, dtNumber operand2, boolean bResetMeta) throws dbexcpException {
    dtBase meta = genDivMeta(operand1, operand2);
    setSQLType(meta.getSQLType());
    setExact(meta.isExact());

    if (operand1.isNull() || operand2.isNull()) {
      setNull(true);
      return;
    }

    try {
      if (meta.isExact()) {
        BigDecimal bd1 = new BigDecimal(operand1.toString());
        BigDecimal bd2 = new BigDecimal(operand2.toString());

        if (bd2.equals(new BigDecimal(0.0)))
          throw new dbexcpException(25211, "");

        fromString(
            bd1.divide(
                bd2,
                meta.getScale(),
                BigDecimal.ROUND_HALF_DOWN).toString(), bResetMeta);
      } else {
        double v1 = prepareValue(operand1, meta.getSQLType());
        double v2 = prepareValue(operand2, meta.getSQLType());

        if (v2 == 0.0)
          throw new dbexcpException(25211, "");

        fromString(Double.toString(v1 / v2), bResetMeta);
      }
      setExact(meta.isExact());
    } catch (ArithmeticException arithExcp) {
      // BigDecimal arithmetic errors are reported as 25000 with the exception text.
      throw new dbexcpException(25000, arithExcp.toString());
    }
  }

  /**
   * Works like add, with BigDecimal or double multiplication.
   */
  public void multiply(dtNumber operand1, dtNumber operand2, boolean bResetMeta) throws dbexcpException {
    dtBase meta = genMulMeta(operand1, operand2);
    setSQLType(meta.getSQLType());
    setExact(meta.isExact());

    if (operand1.isNull() || operand2.isNull())
      setNull(true);
    else if (isExact()) {
      fromString(
          new BigDecimal(operand1.toString()).multiply(new BigDecimal(operand2.toString()))
              .toString(), bResetMeta);
    } else {
      fromString(
          Double.toString(prepareValue(operand1, meta.getSQLType())
              * prepareValue(operand2, meta.getSQLType())), bResetMeta);
    }

    setExact(meta.isExact());
  }

  /**
   * Works like add, with BigDecimal or double subtraction.
   */
  public void subtract(dtNumber operand1, dtNumber operand2, boolean bResetMeta) throws dbexcpException {
    dtBase meta = genSubMeta(operand1, operand2);
    setSQLType(meta.getSQLType());
    setExact(meta.isExact());

    if (operand1.isNull() || operand2.isNull())
      setNull(true);
    else if (meta.isExact())
      fromString(
          new BigDecimal(operand1.toString()).subtract(new BigDecimal(operand2.toString()))
              .toString(), bResetMeta);
    else
      fromString(
          Double.toString((prepareValue(operand1, meta.getSQLType()) - prepareValue(operand2, meta.getSQLType()))), bResetMeta);

    setExact(meta.isExact());
  }

  /**
   * Calculate metadata for resultant type.
   *
   * @param operand1
   *          dtNumber operand 1.
   * @param operand2
   *          dtNumber operand 2.
   * @return dtNumber dtNumber resultant metadata.
   */
  public static dtNumber genAddMeta(dtNumber operand1, dtNumber operand2) {
    // Result scale is the larger scale, and precision is the larger integer-digit count plus that
    // scale plus one for a carry, capped at 99. Example: (precision 5, scale 2) and (4, 0) give
    // scale 2 and precision max(3, 4) + 2 + 1 = 7.
    int nScale = Math.max(operand1.getScale(), operand2.getScale());

    int nPrecision = Math.max(operand1.getPrecision() - operand1.getScale(),
        operand2.getPrecision() - operand2.getScale())
        + nScale + 1;
    nPrecision = Math.min(nPrecision, 99);

    dtNumber resultantMeta = new dtNumber(nScale, nPrecision);

    calculateResultantType(resultantMeta, operand1, operand2);

    return resultantMeta;
  }

  /**
   * Precision is fixed at 99, and scale is what is left after operand1's integer digits, less
   * operand2's scale. Example: (5, 2) divided by (4, 1) gives scale 99 - 5 + 2 - 1 = 95.
   */
  public static dtNumber genDivMeta(dtNumber operand1, dtNumber operand2) {
    int nScale = 99 - operand1.getPrecision() + operand1.getScale() - operand2.getScale();
    dtNumber resultantMeta = new dtNumber(nScale, 99);

    calculateResultantType(resultantMeta, operand1, operand2);

    return resultantMeta;
  }

  /**
   * Scales and precisions are summed, with precision capped at 99; (5, 2) times (4, 1) gives
   * precision 9 and scale 3.
   */
  public static dtNumber genMulMeta(dtNumber operand1, dtNumber operand2) {
    int nScale = operand1.getScale() + operand2.getScale();
    int nPrecision = operand1.getPrecision() + operand2.getPrecision();
    nPrecision = Math.min(nPrecision, 99);

    dtNumber resultantMeta = new dtNumber(nScale, nPrecision);

    calculateResultantType(resultantMeta, operand1, operand2);

    return resultantMeta;
  }

  /**
   * Subtraction uses the same sizing rule as addition.
   */
  public static dtNumber genSubMeta(dtNumber operand1, dtNumber operand2) {
    return genAddMeta(operand1, operand2);
  }

  /**
   * The result is exact only when both operands are exact, and its SQL type is looked up in
   * m_ResultTypeMatrix from the two operand types.
   */
  public static void calculateResultantType(dtNumber resultantMeta, dtNumber operand1,
      dtNumber operand2) {
    resultantMeta.setExact(operand1.isExact() && operand2.isExact());
    resultantMeta.setSQLType(m_ResultTypeMatrix[operand1.getSQLType()][operand2.getSQLType()]);
  }
}
