package com.taldevex.dt;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date, time or timestamp value whose fields are cached from the buffer range. The layout is a
 * 4-byte year, then one byte each for month, day, hour, minute and second, then an optional 4-byte
 * nanosecond int: 9 or 13 bytes.
 */
public class dtDateTime extends  dtBase implements dtConstants, dtInterface {

	private int 			m_Year;
	private int 			m_Month;
	private int 			m_Day;
	private int 			m_Hour;
	private int 			m_Minute;
	private int 			m_Second;
	private int				m_NanoSecond;
	/*  This is the number of characters consumed when
	 *  using parseDate(), parseTime() or parseTimestamp()
	 */
	private int				m_CharsConsumed = 0;

	/**
	 * Zero padding up to nine digits, the width of a nanosecond count.
	 */
	private final static String NANOSEC_PAD_STR = "000000000";

    public int 		extractDay        ()   { return m_Day;       }
    public int 		extractHour       ()   { return m_Hour;      }
    public int 		extractMinute     ()   { return m_Minute;    }
    public int 		extractMonth      ()   { return m_Month;     }
    public int 		extractNanoSeconds() { return m_NanoSecond;  }
    public int 		extractSeconds    ()   { return m_Second;    }
    public int 		extractYear       ()   { return m_Year;      }
	public int 		getBaseType       ()   { return 4;           }

	public int getCharactersConsumedInParse() { return m_CharsConsumed; }

	/**
	 * Width by SQL type: "YYYY-MM-DD" is 10 characters, and "YYYY-MM-DD HH:MM:SS.fffffffff" is 29.
	 */
	public int getDisplaySize()
	{
		if( getSQLType() == 91 )		// DATE
			return 10;
		else if( getSQLType() == 92 )	// TIME
			return 18;
		else
			return 29;
	}

	/**
	 * The fields start at zero in the short layout with no nanosecond part.
	 */
	public dtDateTime () throws dbexcpException {
		// Create a buffer range that holds 9 bytes of 0's
		// 9 bytes of 0's because:
		// 	4 bytes for year (int)
		// 	1 byte for month
		// 	1 byte for day
		// 	1 byte for hour
		// 	1 byte for minute
		// 	1 byte for second
		byte[] zeros = {0,0,0,0,0,0,0,0,0};

		super.setBufferRange( new bufferRange( zeros ) );
	}

	/**
	 * Characters allowed inside a date or time literal; both parse loops stop at the first
	 * character outside this set.
	 */
	public static boolean isDTChar( char c ) {
		return (   (c >= '0' && c <= '9' )
				|| ( c == '-' )
				|| ( c == ':' )
				|| ( c == '.' )
				|| ( c == '\'' )
				|| ( c == ' '  )
				);
	}

	public void setDay( int day ) {
		m_Day = day;
	}
	public void setHour( int hour ) {
		m_Hour = hour;
	}
	public void setMinute( int minute ) {
		m_Minute = minute;
	}
	public void setMonth( int month ) {
		m_Month = month;
	}
	public void setNanoSecond( int nanoSecond ) {
		m_NanoSecond = nanoSecond;
	}
	public void setSecond( int second ) {
		m_Second = second;
	}
	public void setYear( int year ) {
		m_Year = year;
	}

	/**
	 * Sets the time of day on 1970-01-01 in the default time zone, so the result is local. For
	 * example, in a zone at UTC+1, 01:00:00 gives 0.
	 */
	public long returnMillis( int hour, int minute, int second ) {

		Calendar cal = Calendar.getInstance();
		cal.set( Calendar.YEAR,			1970 );
		cal.set( Calendar.MONTH,		0	 );
		cal.set( Calendar.DATE,			1	 );
		cal.set( Calendar.HOUR_OF_DAY,	hour );
		cal.set( Calendar.MINUTE,		minute );
		cal.set( Calendar.SECOND, 		second );
		cal.set( Calendar.MILLISECOND, 	0 );

		return cal.getTime().getTime();
	}

	/**
	 * The buffer is 13 bytes only when nanoSecond is positive, otherwise 9. setBufferRange uses
	 * that length to decide whether a nanosecond int follows. Month through second are each
	 * narrowed to one byte.
	 */
	public dtDateTime (int year, int month, int day,
				   int hour, int minute, int second,
				   int nanoSecond)
		throws dbexcpException {

		bufferRange bufRange;
		bufferOutputStream os;

		if( nanoSecond > 0 )
		{
			byte[] zeros = {0,0,0,0,0,0,0,0,0,0,0,0,0};
			bufRange = new bufferRange( zeros );
		}
		else
		{
			byte[] zeros = {0,0,0,0,0,0,0,0,0};
				bufRange = new bufferRange( zeros );
		}

		os = new bufferOutputStream( bufRange );

		os.putInt( year );
		os.putByte((byte)month);
		os.putByte((byte)day);
		os.putByte((byte)hour);
		os.putByte((byte)minute);
		os.putByte((byte)second);
		if( nanoSecond > 0 )
			os.putInt( nanoSecond );

		// The fields are filled by reading back the bytes just written.
		setBufferRange( bufRange );
	}

	/**
	 * Keeps the cached fields in step with the buffer. A null reference and a null-flagged range
	 * both zero every field. Only a length above 9 carries nanoseconds.
	 */
	public void setBufferRange( bufferRange bufRange )
		throws dbexcpException {

		// Call the super to set the bufferRange
		super.setBufferRange( bufRange );

		// Set the inner member values based on bufRange passed in
		if( bufRange == null ) {
			this.m_NanoSecond	= 0;
			this.m_Second		= 0;
			this.m_Minute		= 0;
			this.m_Hour			= 0;
			this.m_Day			= 0;
			this.m_Month		= 0;
			this.m_Year    		= 0;
		} else if( bufRange.isNull() ) {
			this.m_NanoSecond	= 0;
			this.m_Second		= 0;
			this.m_Minute		= 0;
			this.m_Hour			= 0;
			this.m_Day			= 0;
			this.m_Month		= 0;
			this.m_Year    		= 0;
		} else {
			bufferInputStream is = new bufferInputStream( bufRange );

			this.m_Year    		= is.getInt();
			this.m_Month		= is.getByte();
			this.m_Day			= is.getByte();
			this.m_Hour			= is.getByte();
			this.m_Minute		= is.getByte();
			this.m_Second		= is.getByte();

			if( bufRange.getLength() > 9 ) {
				this.m_NanoSecond	= is.getInt();
			} else {
				this.m_NanoSecond	= 0;
			}
		}
	}

	public static dtDateTime getCurrentDate()
		throws dbexcpException {
		Calendar cal = Calendar.getInstance();

		int year		= cal.get( Calendar.YEAR  );
		// Calendar months run 0 to 11 and stored months run 1 to 12, so March is 2 here and 3 once
		// stored.
		int month		= cal.get( Calendar.MONTH ) + 1;
		int day			= cal.get( Calendar.DATE  );
		int hour		= 0;
		int minute		= 0;
		int second		= 0;
		int nanoSecond	= 0;

		dtDateTime dTime;

		dTime = new dtDateTime( year, month, day,
								hour, minute, second, nanoSecond);

		dTime.setSQLType( 91 );
		dTime.setPrecision( 6 );

		return dTime;
	}

	/**
	 * Date fields stay 0 and there is no fraction, so the 9-byte layout is used.
	 */
	public static dtDateTime getCurrentTime()
		throws dbexcpException {
		Calendar cal = Calendar.getInstance();

		int year		= 0;
		int month		= 0;
		int day			= 0;
		int hour		= cal.get( Calendar.HOUR_OF_DAY );
		int minute		= cal.get( Calendar.MINUTE );
		int second		= cal.get( Calendar.SECOND );
		int nanoSecond	= 0;

		dtDateTime dTime;

		dTime = new dtDateTime( year, month, day,
								hour, minute, second, nanoSecond);

		dTime.setSQLType( 92 );
		dTime.setPrecision( 7 );

		return dTime;
	}

	public static dtDateTime getCurrentTimestamp()
		 throws dbexcpException {

		 return getCurrentTimestamp( 0 );
	 }

	 /**
	  * Date and time come from the clock to whole seconds. The fraction is only what the caller
	  * passes, and only a positive value adds the nanosecond bytes.
	  */
	 public static dtDateTime getCurrentTimestamp( int nanoSecs )
		 throws dbexcpException {
		Calendar cal = Calendar.getInstance();

		int year		= cal.get( Calendar.YEAR        );
		int month		= cal.get( Calendar.MONTH       ) + 1;
		int day			= cal.get( Calendar.DATE        );
		int hour		= cal.get( Calendar.HOUR_OF_DAY );
		int minute		= cal.get( Calendar.MINUTE      );
		int second		= cal.get( Calendar.SECOND      );
		int nanoSecond	= nanoSecs;

		dtDateTime dTime;

		dTime = new dtDateTime( year, month, day,
								hour, minute, second, nanoSecond);

		dTime.setSQLType( 93 );
		dTime.setPrecision( 13 );

		return dTime;
	}

	/**
	 * This method parses a char[] and returns a DATE value,
	 * or null if the position is out of range or not at a quote.
	 *
	 * @return dtDateTime
	 */
	 public static dtDateTime parseDate( char[] c, int startingPos)
		 throws dbexcpException {

		dtDateTime 	dTime	= null;

		/* Check to see if the value is missing */
		if( startingPos==0 && c.length == 0 )
		{
			// An empty array becomes one blank, so it reaches the parser and is rejected there as
			// malformed instead of returning null.
			c = " ".toCharArray();
		}

		/* Make sure the index is in bounds */
		if( startingPos >= c.length )
		{
			return dTime;
		}

		/* See if the first character is a ' */
		if( c[startingPos] == '\'' ||
			startingPos == 0 )
		{
			// Position 0 is parsed even without a leading quote.
			if( (dTime = parseDateTimeString( c,
										 startingPos,
									 	 91 )) != null ) {
				return dTime;
			}
		}

		/* default return value null */
		return dTime;
	}

	/**
	 * This method parses a char[] and returns a TIME value,
	 * or null if the position is out of range or not at a quote.
	 *
	 * @return dtDateTime
	 */
	 public static dtDateTime parseTime( char[] c, int startingPos)
		 throws dbexcpException {

		dtDateTime 	dTime	= null;

		/* Check to see if the value is missing */
		if( startingPos==0 && c.length == 0 )
		{
			c = " ".toCharArray();
		}

		/* Make sure the index is in bounds */
		if( startingPos >= c.length )
		{
			return dTime;
		}

		/* See if the first character is a ' */
		if( c[startingPos] == '\'' ||
			startingPos == 0 )
		{
			if( (dTime = parseDateTimeString( c,
										 startingPos,
									 	 92 )) != null ) {
				return dTime;
			}
		}

		/* default return value null */
		return dTime;
	}

	/**
	 * This method parses a char[] and returns a TIMESTAMP value,
	 * or null if the position is out of range or not at a quote.
	 *
	 * @return dtDateTime
	 */
	 public static dtDateTime parseTimestamp( char[] c, int startingPos )
		 throws dbexcpException {

		dtDateTime 	dTime	= null;

		/* Check to see if the value is missing */
		if( startingPos==0 && c.length == 0 )
		{
			c = " ".toCharArray();
		}

		/* Make sure the index is in bounds */
		if( startingPos >= c.length )
		{
			return dTime;
		}

		/* See if the first character is a ' */
		if( c[startingPos] == '\'' ||
			startingPos == 0 )
		{
			if( (dTime = parseDateTimeString( c,
										 startingPos,
									 	 93 )) != null ) {
				return dTime;
			}
		}

		/* default return value null */
		return dTime;
	}

	/**
	 * Parses a literal of SQL type dtVal (91 DATE, 92 TIME, 93 TIMESTAMP) from startingPos. A
	 * position other than 0 must hold an opening quote. Malformed or out-of-range fields throw
	 * dbexcpException.
	 */
	public static dtDateTime parseDateTimeString( 	char[] c,
													int startingPos,
													int dtVal )
		throws dbexcpException {

		int		year			= -1;
		int		month			= -1;
		int		day				= -1;
		int		hour			= -1;
		int		minute			= -1;
		int		second			= -1;
		int 	nanoSecond		= -1;
		int 	charsConsumed	= 1;

		int		curPos 		= startingPos;
		int		arrayLength	= c.length;
		int		locPos		= -1;

		int		quote		= '\'';
		int		firstIndex	= 0;

		boolean padNanoSec	= false;

		StringBuffer st = new StringBuffer( );

		/* Check to see if the value of the string is NULL */
		if( c.length - curPos == 4 ) {
			if( ( new String( c, curPos, 4 )).
			 			toUpperCase().compareTo( "NULL" ) == 0 ) {

			 	dtDateTime dt = new dtDateTime();
			 	dt.setNull( true );

			 	return dt;
		 	}
		}

		// At position 0 no opening quote is read, and firstIndex marks that the last array
		// character can be a digit instead of a closing quote.
		if( curPos == 0 ) {
			firstIndex = 1;
		} else {
			/* A value that doesn't start at the beginning
			 * must start with a quote
			 */
			if( c[curPos++] != quote )
			{
				throw new dbexcpException( 25206 );
			}
	 	}

		/* Only need to parse the year, month & day if it's a DATE
		 * or a TIMESTAMP
		 */
	 	if( (dtVal == 91) ||
			(dtVal == 93) ) {

			char tc;

			/* Going to strip off the YEAR, MONTH & DAY */
			while( 	( curPos < arrayLength ) &&
					isDTChar( c[curPos] ) ) {

				tc = c[curPos];

				// Digits accumulate until a separator, the quote or the last array element. The
				// last element has no separator after it, so it is handled below.
				if( ( tc != '-' ) && ( tc != ' ' ) &&
				    ( tc != quote ) && ( curPos + 1 != arrayLength ) ){

					st.append( c[curPos++] );
					++charsConsumed;

					continue;
				}

				// Found something for the date field
				if( ( curPos + 1 == arrayLength ) && ( firstIndex == 1 ) ) {
					st.append( c[curPos] );
					--charsConsumed;
				}

				try {
					locPos = Integer.parseInt( st.toString() );
					if( locPos < 0 ) {
						throw new dbexcpException( 25206 );
					}
				} catch( NumberFormatException e ) {
					throw new dbexcpException( 25206 );
				}

				st = new StringBuffer();

				// Fields fill in order: year, then month, then day.
				if( year == -1 ) {
					year = locPos;
				} else if( month == -1 ) {
					month = locPos;
				} else if( ( day == -1 ) || ( curPos + 1 == arrayLength ) ) {
					day = locPos;
				}

				// A space or a quote ends the date part
				if( (c[curPos] == ' ') || ( c[curPos] == quote ) ) {
					++charsConsumed;
					break;
				}

				++curPos;
				++charsConsumed;

			}

			if( year < 0 ) {
				throw new dbexcpException( 25206, "The Year cannot be a negative number" );
			}

			if( (month < 1) || month > 12 ) {
				throw new dbexcpException( 25206, "Not that many months in a year" );
			}

			if( (day < 1) || (day > 31) ) {
				throw new dbexcpException( 25206, "Not that many days in a month" );
			}

			// February allows 29 only in a leap year as GregorianCalendar judges it, so 2000
			// passes and 1900 fails. April, June, September and November stop at 30.
			if( month == 2 ) {
			
				if( day > 29 ) {
					throw new dbexcpException( 25206, "Not that many days in the month" );
				}

				/* Do leap year check */
				if( day == 29 ) {
					if( (new GregorianCalendar()).isLeapYear( year ) == false ) {
						throw new dbexcpException( 25206, "Feb 29th is only valid on leap years" );
					}
				}
			} else if( (month == 4) ||
						(month == 6) ||
						(month == 9) ||
						(month == 11) ) {

				if( day > 30 ) {
					throw new dbexcpException( 25206, "Not that many days in the month" );
				}
			}
		} else {
			// A TIME carries no date, so these fields are stored as zero.
			year = day = month = 0;
		}

		/* Need to strip off the white space between the
		 * DATE & TIME
		 */
		if( dtVal == 93 ) {
			// Exactly one blank must follow the date, and any further blanks are skipped. With
			// nothing after the date, the time is midnight.
			if( curPos < arrayLength ) {

				/* Make sure we have a SPACE */
				if( c[curPos++] != ' ' ) {
					throw new dbexcpException( 25206 );
				}

				for( ; ( curPos < arrayLength ) &&
						( c[curPos] == ' ' ) ;
						 curPos++ ) {
				}
			}

			if( curPos >= arrayLength ) {
				// There is no time piece
				hour			= 0;
				minute			= 0;
				second			= 0;
				nanoSecond		= 0;
			}
		}

		/* Only need to parse the hour, minutes, seconds &
		 * nanoseconds if it's a TIME or a TIMESTAMP
		 */
	 	if( (dtVal == 92) ||
			(dtVal == 93) ) {
			char tc;

			/* Going to strip off the HOUR, MINUTES, SECONDS &
			 * NANOSECONDS
			 */
			while( ( curPos < arrayLength ) &&
					( isDTChar( c[curPos] ) ) ) {

				tc = c[curPos];

				// Same scan as the date part, with ':' and '.' as separators.
				if( ( tc != ':' ) && ( tc != '.' ) &&
				    ( tc != quote ) && ( curPos + 1 != arrayLength ) ){

					st.append( c[curPos++] );
					++charsConsumed;

					continue;
				}

				// Found something that might be one of the time fields

				if( ( curPos + 1 == arrayLength ) && ( firstIndex == 1 ) ) {
					st.append( c[curPos] );
					--charsConsumed;
				}

				/* A fractional part is only allowed after the minutes */
				if( (c[curPos] == '.') && ( minute < 0 ) )
				{
					throw new dbexcpException( 25206 );
				}

				/* The fractional part is right-padded with zeros
				 * to nine digits
				 */
				if( padNanoSec ) {
					int nanoSecLength = st.length();
					if( nanoSecLength > 9 ) {
						throw new dbexcpException( 25206 );
					}
					st.append( NANOSEC_PAD_STR.substring( 0, 9 - nanoSecLength ) );
					padNanoSec = false;
				}

				try {
					locPos = Integer.parseInt( st.toString() );
					if( locPos < 0 ) {
						throw new dbexcpException( 25206 );
					}
				} catch( NumberFormatException e ) {
					throw new dbexcpException( 25206 );
				}

				st = new StringBuffer();

				// A fraction is stored only for a TIMESTAMP; a TIME parses it and drops it.
				if( hour == -1 ) {
					hour = locPos;
				} else if( minute == -1 ) {
					minute = locPos;
				} else if( second == -1 ) {
					second = locPos;
					padNanoSec = true;
				} else if( ( nanoSecond == -1 ) &&
							( dtVal == 93 ) ) {
					nanoSecond = locPos;
				}

				// A quote ends the time part
				if( c[curPos] == quote ) {
					++charsConsumed;
					break;
				}

				++curPos;
				++charsConsumed;

			}

			if( nanoSecond == -1 ) {
				nanoSecond = 0;
			}

			if( hour < 0 || hour > 23 ) {
				throw new dbexcpException( 25206, "The time specified is out of the valid range" );
			}
			if( minute < 0 || minute > 59 ) {
				throw new dbexcpException( 25206, "The time specified is out of the valid range" );
			}
			if( second < 0 || second > 61 ) {
				/* leap second allowed */
				throw new dbexcpException( 25206, "The time specified is out of the valid range" );
			}
			if( nanoSecond < 0 || nanoSecond > 999999999 ) {
				throw new dbexcpException( 25206, "The time specified is out of the valid range" );
			}
		} else {
			hour = minute = second = nanoSecond = 0;
		}

		dtDateTime dtNew = new dtDateTime( year,
									month,
									day,
									hour,
									minute,
									second,
									nanoSecond );
		dtNew.setSQLType( dtVal );
		if( dtVal == 93 ) {
			dtNew.setPrecision( 13 );
		} else if( dtVal == 91 ) {
			dtNew.setPrecision( 6 );
		} else if( dtVal == 92 ) {
			dtNew.setPrecision( 7 );
		}

		/* Set the number of characters consumed during the parse */
		dtNew.m_CharsConsumed = charsConsumed;

		// Everything must have gone ok.  Return the Time Piece
		return dtNew;
	}

	/**
	 * Date and Timestamp use the constructors that take year minus 1900 and a 0-based month. TIME
	 * goes through returnMillis instead.
	 */
	public Object getValue() 
		throws dbexcpException {
			
		if( isNull()==true ) return null;

		switch( m_SQLType ) {
			case 91:	// DATE
				return new Date( m_Year-1900, m_Month-1, m_Day);
			case 92:	// TIME
				return new Time(returnMillis(m_Hour, m_Minute, m_Second));
			case 93:	// TIMESTAMP
				return new Timestamp( m_Year-1900, m_Month-1, m_Day,
					m_Hour, m_Minute, m_Second, m_NanoSecond);
		}
		return null;
	}

	/**
	 * Fraction digits are left-padded to nine, then trailing zeros are dropped. So 5000 gives
	 * "000005", 500000000 gives "5", and zero gives "0".
	 */
	private String getNanoSecString(){

		if( m_NanoSecond != 0 ) {
			StringBuffer sb	= new StringBuffer();
			String s		= String.valueOf( m_NanoSecond );
			int i			= s.length();

			i = (i > 9 ? 9 : i);

			sb.append(NANOSEC_PAD_STR.substring( 0, 9 - s.length() ));
			while( i > 0 ) {
				if( s.charAt( i-1 ) != '0' ) break;
				--i;
			}

			sb.append( s.substring( 0, i ) );

			return sb.toString();
		}
		return "0";
	}

	/**
	 * Every field is re-read from the buffer before formatting, so the text follows the buffer
	 * rather than the setters. A null value gives "".
	 */
	public String toString() {
		if( isNull() ) return "";

		int 		sqlType;
		int 		len=0;
		bufferInputStream 	bis;

		bis			= new bufferInputStream(this.getBufferRange());
		len			= this.getBufferRange().getLength();
		sqlType		= this.getSQLType();

		m_Year    	= bis.getInt	();
		m_Month	    = bis.getByte	();
		m_Day		= bis.getByte	();
		m_Hour		= bis.getByte	();
		m_Minute	= bis.getByte	();
		m_Second	= bis.getByte	();

		if( len > 9 ) {
			m_NanoSecond = bis.getInt();
		} else {
			m_NanoSecond = 0;
		}


		// Construct the string repres.
		// DATE:       YYYY-MM-DD
		// TIME:       HH:MM:SS
		// TIMESTAMP:  YYYY-MM-DD HH:MM:SS.123456789

		if ( sqlType==91 )
		{
			// The year is not zero-padded; month and day are padded to two digits.
			return (new String(new StringBuffer().append(Integer.toString(m_Year))
				.append("-")
				.append((m_Month<10 ? "0"+Integer.toString(m_Month) :
									  Integer.toString(m_Month)))
				.append("-")
				.append((m_Day<10 ? "0"+Integer.toString(m_Day) :
				                   Integer.toString(m_Day)))
				.toString()));
		} else if( sqlType==92 )
		{
			int i = Integer.toString( m_NanoSecond ).length();

			return (new String(new StringBuffer()
				.append((m_Hour<10 ? "0"+Integer.toString(m_Hour) :
									 Integer.toString(m_Hour)))
				.append(":")
				.append((m_Minute<10 ? "0"+Integer.toString(m_Minute) :
				                       Integer.toString(m_Minute)))
				.append(":")
				.append((m_Second<10 ? "0"+Integer.toString(m_Second) :
		                               Integer.toString(m_Second)))
				.toString()));
		} else
		{
			int i = Integer.toString( m_NanoSecond ).length();
			return (new String(new StringBuffer()
				.append(Integer.toString(m_Year))
				.append("-")
				.append((m_Month<10 ? "0"+Integer.toString(m_Month) :
									  Integer.toString(m_Month)))
				.append("-")
				.append((m_Day<10 ? "0"+Integer.toString(m_Day) :
				                   Integer.toString(m_Day)))
				.append(" ")
				.append((m_Hour<10 ? "0"+Integer.toString(m_Hour) :
									 Integer.toString(m_Hour)))
				.append(":")
				.append((m_Minute<10 ? "0"+Integer.toString(m_Minute) :
				                       Integer.toString(m_Minute)))
				.append(":")
				.append((m_Second<10 ? "0"+Integer.toString(m_Second) :
		                               Integer.toString(m_Second)))
				.append(".")
				.append( getNanoSecString() )
				.toString()));
		}
	}
}
