package com.taldevex.trace;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 *  Debug log
 */
public class traceOut extends Writer
{
  public static int m_Count ;
  static int m_Threshold = 0 ;
  static PrintWriter m_Out = null ;
  static boolean m_Print = true ;

  public static void callTrace()
  {
    // The new exception captures the current stack. It is printed to standard error and then
    // through printing() to the trace file.
    Throwable t = new Exception();
    t.printStackTrace();
    // write opens m_Out through getOut() on first use whenever printing() is true.
    t.printStackTrace(new PrintWriter(new traceOut())) ;
  }

  static
  {
    m_Count = 0 ;
  }

  public static void check()
  {
  }

  public void close()
  {
  }

  public static void exit()
  {
    if ( m_Out != null )
    {
      m_Out.close() ;
    }
    // The trace file is closed first, then the VM ends with status 0.
    System.exit(0) ;
  }

  public void flush()
  {
    if ( m_Out != null )
    {
      m_Out.flush() ;
    }
  }

  public static void incrementCounter()
  {
    m_Count++ ;
  }

  //-----------------------------------------------------------------------
  // How the trace works:
  //
  // If m_Print is false, prints are not done
  // If m_Threshold is set then prints are not done until m_Count reaches
  //    the threshold.
  //
  // To take control:
  //  call traceOut.print(false) to shut off the default printing to screen.
  //  call traceOut.setPrintThreshold(n) to set the threshold to Count in
  //    which we turn on the printing to.
  //-----------------------------------------------------------------------

  public static boolean printing()
  {
    // With a threshold of 5, output starts once m_Count reaches 5. A threshold of 0 prints at
    // every count.
    return (
               m_Print &&
               ( (m_Threshold == 0) || ( (m_Threshold!= 0) && (m_Count >= m_Threshold) ) )
           );
  }


  public static void setPrintThreshold( int count )
  {
    m_Threshold = count ;

  }

  public static void print( boolean b )
  {
    m_Print = b ;
  }


  public void write(char[] cbuf, int off, int len)
  {
    if ( printing() )
    {
      try {
        getOut().write(cbuf,off,len) ;
      } catch (dbexcpException e )
      {
        // getOut() has already reported the failure to open the trace file.
      }
    }
  }

  private static PrintWriter getOut()
    throws dbexcpException
  {
    try {
      if ( m_Out == null )
      {
        // The file is created on first use only. FileWriter truncates any earlier file, for
        // example /temp/trace.out on Unix.
        m_Out = new PrintWriter( new FileWriter( File.separator +
            "temp" +
            File.separator +
            "trace.out") ) ;
      }
    } catch (IOException e )
    {
      String s = "traceOut.getOut() IOException " + e.getMessage() ;
      System.out.println(s);
      sessionManager.getSessionManager().printErrorInfo(s) ;
      // The failure is reported to stdout and the session error info before error 25033 is raised.
      throw new dbexcpException(25033,s) ;
    }

    return m_Out ;
  }

  public static void printLine( String line )
    throws dbexcpException
  {
    if ( printing() )
    {
      // Each line is prefixed with the counter, for example "12: text", and goes to both the file
      // and stdout.
      getOut().println( "" + m_Count + ": " + line ) ;
      System.out.println( "" + m_Count + ": " + line ) ;
    }
  }

}
