/*
 * Runs a test class over and over as a child JVM, kills it after a random delay, and then runs it
 * once more to check that its database can still be recovered. main builds the tool and calls
 * init, which works out the output and log file names, the database name and the database home,
 * and registers a shutdown hook; go then drives up to 30 kill rounds and the final check.
 * startTest and startProc each store the new child in the shared m_Proc field and start threads on
 * this same object. run picks its job from the thread name: "1" copies the child's stdout, "2"
 * copies its stderr, and "0" (the hook) destroys the child. In restrict mode, each round first
 * copies the database files into a backup directory with shell commands.
 */
package com.taldevex.tools;

import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.util.Random;
import java.util.Vector;

public class toolsCrashTest  extends Object
implements  toolsIRunInterface, Runnable {
        /**
         * Property that carries the output file name to the child; init replaces its value with
         * the log file name before go copies it onto the child's command line.
         */
        public static String   m_EnvOutputFileName =
                                "Reg.OutputFileName";
        /**
         * Property that gives the child its phase: 1 in the first round, 2 in later rounds and 3
         * in the final recoverability run.
         */
        public static String   m_EnvCrashTest =
                               "Reg.CrashTest";
    
        private PrintWriter m_Out;
        private String m_ClassName;
        /**
         * Most recently spawned process, replaced by each startTest or startProc call; the copy
         * threads and the shutdown hook read this field when they run.
         */
        private Process m_Proc;
        private boolean m_Restrict = false;
        private String m_OutFileName;
        private String m_LogFileName; 
        private String m_DbName;
        private String m_DbHome;

	/**
	 * Makes sure backup_<db> exists under the database home, then empties it and copies every file
	 * whose name starts with the database name into it; startProc joins its copy threads and
	 * waitFor makes the copy start only after rm finishes.
	 */
	void backupDb() throws Exception
	{
		String rm, cp;
		rm = "mkdir backup_" + m_DbName;
		File tmp  = new File(m_DbHome, "backup_" + m_DbName);
		if (!tmp.exists())
    			tmp.mkdir();
		tmp = null;
		
		rm = "rm -f backup_" + m_DbName + "/*";
		startProc(rm, m_DbHome);
		m_Proc.waitFor();
		cp = "cp -f " + m_DbName + "* " + "backup_" + m_DbName;;
		startProc(cp, m_DbHome);
		m_Proc.waitFor();
		
		
	}
	
	/**
	 * Called by startTest before each child starts, so a <db>.lck left by a killed child is
	 * removed before the next one opens the database.
	 */
	void deleteLockFile() throws Exception
	{
		String lock = m_DbName + ".lck";
		File f = new File(m_DbHome, lock);
		if (f.exists())
			f.delete();
		f = null;
	}
        public  void go()
        {
	
                try
                {
                        // Throws ClassNotFoundException, caught below, if the test class is not on
                        // this JVM's classpath, before any child is started.
                        Class.forName(m_ClassName);
                        // The fixed seed gives the same series of kill delays on every run.
                        Random random = new Random(123);


                        // The child gets this JVM's classpath and output property plus the phase
                        // property; index 1 is rewritten for later phases.
                        String []proparams= new String[5];
                        proparams[0] = "java";
                        proparams[1] = "-D" + m_EnvCrashTest + "=1";
                        proparams[2] = "-D" + m_EnvOutputFileName + "=" +  System.getProperty(m_EnvOutputFileName);
                        proparams[3] = "-Djava.class.path=" + System.getProperty("java.class.path");
                        proparams[4] = m_ClassName;


                        for (int j=1; j <= 30; j++)
                        {
                                int time =0;
                                long s = System.currentTimeMillis();

				if (m_Restrict)
						backupDb();
				startTest(proparams);
                                // Draws again until the delay is at least 2000, so delays fall in
                                // 2000..19999 ms; a negative draw from Math.abs(Integer.MIN_VALUE)
                                // also loops again.
                                while (time < 2000)
                                {
                                        time = Math.abs(random.nextInt()) % 20000;
                                }
                                m_Out.println("Sleeping " + time);
                                // Sleeps a full delay, then polls exitValue, which throws
                                // IllegalThreadStateException while the child runs; with a 5000 ms
                                // delay, the second pass sees more than 5000 ms elapsed and
                                // destroys the child.
                                while (true)
                                {
                                        m_Out.flush();
                                        long e = System.currentTimeMillis();
                                        if ((e - s) > time)
                                        {
                                                m_Out.println("Killing process " + j);
                                                m_Proc.destroy();
                                                break;
                                        }
                                        Thread.sleep(time);
                                        try {
                                                int ret = m_Proc.exitValue();
                                                m_Out.println("Checking Exit code: " + ret);
						// In restrict mode, a child that ended by itself stops the tool with
						// status 10, leaving this round's backup in place; the shutdown hook then
						// runs.
						if (m_Restrict)
						{
							m_Out.println(" Restrict Mode, child process dead detected");
                					m_Out.flush();
                					System.exit(10);
						}
				
                                                break;
                                        }catch (IllegalThreadStateException ex)
                                        {
                                                continue;
                                        }
                                }

                                // Waits for the destroyed or exited child so that the exitValue
                                // call below cannot throw.
                                m_Proc.waitFor();


                                int ret = m_Proc.exitValue();
                                // Exit code 5 is taken as corruption and ends go at once, without
                                // the recovery run; 15 is printed as 1.
                                if (ret == 15)
                                        ret = 1;
                                m_Out.println("Exit code : " + ret);
                                if (ret == 5)
                                {
                                        m_Out.println("** ERROR:    DB is Corrupted  ********");
                                        return;
                                }
                                // Every round after the first runs the child in phase 2.
                                proparams[1] = "-D" + m_EnvCrashTest + "=2";


                        }
                        m_Out.println("Checking db recoverable");
                        // The phase-3 child is polled up to 40 times at 3 s intervals, about 120
                        // s, before it is destroyed.
                        proparams[1] = "-D" + m_EnvCrashTest + "=3";
			startTest(proparams);
                        int count = 0;
                        while (count++ < 40)
                        {
                                try {

                                        int ret = m_Proc.exitValue();
                                        if (ret == 5)
                                        {
                                                m_Out.println("** ERROR:    DB is Corrupted  ********");
                                        }
                                        // Cleared so that neither the destroy below nor the
                                        // shutdown hook touches a child that has already exited.
                                        m_Proc = null;
                                        break;
                                } catch (IllegalThreadStateException ex)
                                {
                                        Thread.sleep(3000);

                                }
                        }
                        if (m_Proc != null)
                        {
                                m_Out.println("Killing child process");
                                m_Proc.destroy();
                        }
                } catch (Exception ex)
                {
                        System.out.println(ex);
                        ex.printStackTrace(System.out);
                }
                finally
                {
                        // the writer has no auto-flush: the rounds' and the recovery run's results are written out here
                        m_Out.flush();
                }
        }

        /**
         * The same Runnable serves three roles, told apart by thread name.
         */
        public  void run()
        {
                try {
                        InputStream pin;
                        int val;
                        // Thread "0" is the shutdown hook from init; it kills any child still
                        // running when this JVM exits, for example after System.exit(10).
                        if ( Thread.currentThread().getName().equals("0"))
                        {
                                if (m_Proc  != null)
                                        m_Proc.destroy();
                                return;

                        }
                        else if ( Thread.currentThread().getName().equals("1")) {
                                pin = m_Proc.getInputStream();
                                // Copies byte by byte, casting each byte to a char, so multi-byte
                                // text is not decoded; both copy threads print to the same m_Out.
                                while ((val = pin.read()) != -1)
                                        m_Out.print((char) val);
                        } else {
                                pin = m_Proc.getErrorStream();
                                while ((val = pin.read()) != -1)
                                        m_Out.print((char) val);
                        }
                }
                catch (IOException e)
                {
                        System.out.println(Thread.currentThread().getName() + "   IOException: " + e );
                        e.printStackTrace();
                }
        }

        /**
         * args[0], the test class, is required (without it an ArrayIndexOutOfBoundsException is
         * thrown); an optional "-restrict" second argument enables backups. The null writer makes
         * init print to System.out.
         */
        public static void main(String [] args )
        {
                toolsCrashTest t = new toolsCrashTest();
                java.util.Vector v = new java.util.Vector(1);
                v.addElement(args[0]);
		if((args.length > 1) && (args[1].equalsIgnoreCase("-restrict")))
		{
			t.m_Restrict = true;
		}
                t.init(null, null, null, v);
                t.go();
        }

	/**
	 * Unlike startProc, this does not join the copy threads, because go itself polls and kills the
	 * child.
	 */
	void startTest(String[] proparams) throws Exception
	{
				deleteLockFile();
				m_Proc = Runtime.getRuntime().exec(proparams);
                                new Thread(this, "1").start();
                                new Thread(this, "2").start();
	}
	/**
	 * Runs cmd with sh -c in dir and returns only after both copy threads finish, which happens
	 * when the process closes its streams.
	 */
	void startProc(String cmd, String dir) throws Exception
	{
			m_Proc = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd }, null, new File(dir));
                        Thread tOut = new Thread(this, "1");
                        Thread tErr = new Thread(this, "2");
                        tOut.start();
                        tErr.start();
                        tOut.join();
                        tErr.join();
	}

        /**
         * Only the first element of vparams is read; conn is closed if given, reader is not used,
         * and exceptions while closing or naming are swallowed.
         */
        public void init(java.sql.Connection conn, Reader reader, PrintWriter out, Vector vparams)
        {
				m_ClassName = (String) vparams.elementAt(0);
                try {
                        if (conn != null)
                                conn.close();
                } catch (Exception e)
                {

                }
                try {
                        // With no writer, names come from the simple class name: com.x.Foo gives
                        // Foo.out and Foo.log, and database "foo"; with a writer, the output
                        // property must already hold a name such as Bar.out.
                        if (out == null)
                        {
                                m_OutFileName =
                                                        m_ClassName.substring(m_ClassName.lastIndexOf(".")+1) + ".out";
				m_LogFileName = 
                                                        m_ClassName.substring(m_ClassName.lastIndexOf(".")+1) + ".log";
                                // The log name overwrites the property, so children receive it
                                // through proparams[2].
                                System.setProperty(m_EnvOutputFileName, m_LogFileName);
				 m_Out = new PrintWriter(System.out);
                        }
                        else 
                        {
				m_OutFileName = System.getProperty(m_EnvOutputFileName);
				m_LogFileName = m_OutFileName.substring(0, m_OutFileName.lastIndexOf("."))+ ".log";
				System.setProperty(m_EnvOutputFileName, m_LogFileName);
			 	m_Out = out;
                        }
                } catch (Exception e)
                {

                }


		// The database name is the output file name without its extension, lowercased.
		m_DbName =  m_OutFileName.substring(0, m_OutFileName.lastIndexOf(".")).toLowerCase();
		m_DbHome = dbgaProperties.getPropertiesDatabaseHome();
		// Backslashes become slashes so the home works as the directory for the sh commands.
		m_DbHome = m_DbHome.replace('\\', '/');
                m_Out.println("Running class " + m_ClassName );
                // The hook thread is named "0" so that run takes the kill branch.
                Runtime.getRuntime().addShutdownHook(new Thread(this, "0"));
	}
}
