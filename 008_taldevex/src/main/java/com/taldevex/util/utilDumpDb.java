/*
 * Checks a database's page structure by walking each page chain it can reach, counting visits per
 * page, and reporting pages seen other than once. check(flag) runs on one shared instance:
 * initialize, then the free-list headers, the catalog header with its 32 catalog b-trees, each
 * table's main, extend and LOB chains, and each index, then printSummary. scanNext records every
 * forward-walked page in per-file counters through addToPageSlot and cross-checks the walk against
 * a backward one. Detail goes to m_Out, subtotal lines collect in m_array for the summary, and
 * main first calls setup to open the database.
 */
package com.taldevex.util;

import com.taldevex.btree.btreeControlPage;
import com.taldevex.btree.btreeControlPageFactory;
import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreePageFactory;
import com.taldevex.cache.cacheContext;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dpage.dpageDataPageFactory;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.spmgr.spmgrFreeListHeaderPage;
import com.taldevex.spmgr.spmgrFreeListHeaderPageFactory;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageFactory;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableControlPage;
import com.taldevex.table.tableControlPageFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The <code>utilDumpDb</code> is the utility class for validate DB.
 *
 */
public class utilDumpDb {

// STATIC
	static utilDumpDb m_DDManager;

// PRIVATE

	private String	m_dbName;

	/**
	 * Subtotal lines gathered by putArray and echoed to stdout by a verbose summary.
	 */
	private ArrayList m_array;
	/**
	 * m_fileIds and m_pageSlots are parallel, entry n of each belonging to the same file, and
	 * m_maxPageNums uses the same n, which caps a run at 64 distinct file ids.
	 */
	private ArrayList m_fileIds;
	private ArrayList m_pageSlots;
	private int[]	  m_maxPageNums;
	/**
	 * Counter arrays start with 100000 slots per file and grow in 100000-slot steps.
	 */
	private final int m_initSlotNum = 100000;
	private final int m_slotInc = 100000;

	private PrintWriter		m_Out;

	/**
	 * Set when some chain's forward and backward counts differ; it adds one error to the summary
	 * result.
	 */
	private boolean m_CountError = false;


	/**
	 * Each file's free-list header is read from page 2 of that file, page ids packing the file id
	 * above the low 20 bits. The result adds 3n - 1 to the chain pages for n files, so 2 files
	 * with 10 chain pages give 15.
	 */
	private int checkFLH() throws dbexcpException {
		int pages = 0;
		int fileId = 0;
		collxnIEnumerator ch = fileIdMapManager.getFileIdMapManager().getAllFileIdMaps();

		dpageDataPageFactory  factory = new dpageDataPageFactory();

		while (ch.hasMoreElements()) {
			fileIdMap fid = (fileIdMap) ch.nextElement();
			fileId++;
			int firstPageId = (fid.getFileId() << 20) + 2;

			spmgrFreeListHeaderPage flhp = (spmgrFreeListHeaderPage)
			cacheManager.getCacheManager().getPage(firstPageId,
			                new spmgrFreeListHeaderPageFactory());

			m_Out.println("FLHPage for file(" + fid.getFileId() +
			 "): " + formatPageId(flhp.getPageId()));

			pages += scanNext(flhp, factory);

		}
		putArray("SUBTOTAL of FLH:   pages: " + pages);
		return (pages + 2*fileId + fileId - 1);
	}

	/**
	 * Skips catalog rows whose table id is 1000 or less, and lists but does not walk indexes with
	 * no first page.
	 */
	private int checkIndexes() throws dbexcpException {
		m_Out.println("[CHECKING INDEXES]");
		int pages = 0;
		int  indexes_cnt = 0;

		dpageDataPageFactory  factory = new dpageDataPageFactory();

		syscatIndexes indexes = new syscatIndexes();
		indexes.start();
		while (indexes.next()) {
			if (indexes.getTableId() <= 1000)
				continue;
			indexes_cnt++;
			m_Out.println("index: " + indexes.getIndexSchemaId() + "/" +
							indexes.getIndexName() + "  firstPage: " +
							formatPageId(indexes.getFirstPage()));
			if (indexes.getFirstPage() == 0) {
				m_Out.println();
				continue;
			}

			btreeControlPage  tableHeader = (btreeControlPage)
			cacheManager.getCacheManager().getPage(indexes.getFirstPage(),
			                new btreeControlPageFactory());
			m_Out.println("    Start: " +
							formatPageId(tableHeader.getPageId()));

			pages += scanNext(tableHeader, factory);

		}
		putArray("SUBTOTAL of INDEXES: " + indexes_cnt + "    pages: " + pages);
		return pages;
	}

	/**
	 * The catalog header is read from page 3; both its own chain and the 32 catalog trees are
	 * added to the count.
	 */
	private int checkSCB() throws dbexcpException {
		int pages = 0;
		dpageDataPageFactory  factory = new dpageDataPageFactory();

		syscatHeaderPage scbPage = (syscatHeaderPage)
		cacheManager.getCacheManager().getPage(3,
			new syscatHeaderPageFactory());

		m_Out.println("SCBPage: " + formatPageId(scbPage.getPageId()));
		pages += scanNext(scbPage, factory) + checkSyscat(scbPage);

		putArray("SUBTOTAL of SCB:   pages: " + pages);
		return pages;
	}

	/**
	 * Type-2 table rows are skipped; every other table walks its control-page chain and then, when
	 * their start ids are nonzero, its extend and LOB chains, each through scanNext so their pages
	 * are counted.
	 */
	private int checkTables() throws dbexcpException {
		m_Out.println("[CHECKING TABLES]");
		int pages = 0;
		int  tables_cnt = 0;
		dpageDataPage dpage;

		dpageDataPageFactory  factory = new dpageDataPageFactory();

		syscatTables tables = new syscatTables();
		tables.start();
		while (tables.next()) {
			if (tables.getTableType() == 2)
				continue;
			tables_cnt++;
			m_Out.println("table: " + tables.getSchemaId() + "/" +
							tables.getTableName() + "  firstPage: " +
							formatPageId(tables.getFirstPage()));
			if (tables.getFirstPage() == 0) {
				m_Out.println();
				continue;
			}

			/**
			 * Get the table header
			 * */

			tableControlPage  tableHeader = (tableControlPage)
			cacheManager.getCacheManager().getPage(tables.getFirstPage(),
			                new tableControlPageFactory());
			m_Out.println("    Start: " +
							formatPageId(tableHeader.getPageId()) +
			              "    rows: " +
							tableHeader.getNumberOfRows());

			pages += scanNext(tableHeader, factory);

			int firstExtendPageId = tableHeader.getFirstExtendPageId();
			if (firstExtendPageId != 0)	{
				m_Out.println("    Extend Page Start: " +
				                formatPageId(firstExtendPageId));

				dpage = (dpageDataPage)cacheManager.getCacheManager().getPage(
				                firstExtendPageId, factory);
				pages += scanNext(dpage, factory);
			}
			int firstLobPageId = tableHeader.getFirstLobPageId();
			if (firstLobPageId != 0)	{
				m_Out.println("    Lob Page Start: " +
				                formatPageId(firstLobPageId));

				dpage = (dpageDataPage)cacheManager.getCacheManager().getPage(
				                firstLobPageId, factory);
				pages += scanNext(dpage, factory);
			}

		} // while (tables.next)

		putArray("SUBTOTAL of TABLES: " + tables_cnt + "    pages: " + pages);
		return pages;
	}


	/**
	 * Resets all per-run state; setupOutfile keeps any writer setup already chose, so -d output
	 * survives.
	 */
	void initialize() throws Exception {
		m_array = new ArrayList();
		m_maxPageNums = new int[64];
		m_pageSlots = new ArrayList();
		m_fileIds = new ArrayList();
		setupOutfile();
	}

	/**
	 * Without -d, m_Out is opened on a fresh file named "null" plus a numeric suffix if needed,
	 * then closed and the file deleted; PrintWriter swallows the resulting write errors, so detail
	 * output is discarded.
	 */
	void setupOutfile() throws Exception {
		if (m_Out == null) {
			String fName = "null";
			File fd = new File(fName);
			int suf = 0;

			while (fd.exists())
				fd = new File(fName + suf++);

			m_Out = new PrintWriter(new FileWriter(fd));
			m_Out.close();
			fd.delete();
		}
	}


	public static boolean check() throws SQLException  {
		return check(true);
	}

	/**
	 * Page ids keep the file id in the bits above the low 20, so (3 << 20) + 17 gives file 3, page
	 * 17.
	 */
	private int getFileId(int i) {
		return i >> 20;
	}

	/**
	 * Counts entries by enumerating the whole b-tree whose control page is pid, releasing the
	 * enumerator afterwards.
	 */
	int getIndexCount(int pid) throws dbexcpException {
		int cnt = 0;
		btreeIndex indx = new btreeIndex(pid);
		collxnIEnumerator e = indx.elements(null);

		while(e.hasMoreElements()) {
			e.nextElement();
			cnt++;
		}
		e.releaseResources();
		return cnt;
	}

	private int getPageId(int i) {
		return i & 0xfffff;
	}

	/**
	 * Increments the visit counter for page i in its file's array, creating the array on that
	 * file's first page and tracking the highest page number. Growth steps by 100000, so page
	 * 250000 in a 100000-slot array grows it to 300000. Returns false once a page is counted a
	 * sixth time, which ends the caller's walk.
	 */
	boolean addToPageSlot(int i) {
		int[] pp;
		int fid = getFileId(i);
		int index = m_fileIds.indexOf(new Integer(fid) );

		if ( (index  ) == -1) {
			pp = new int[m_initSlotNum];
			m_pageSlots.add(pp);
			m_fileIds.add(new Integer(fid) );
			index = m_pageSlots.size() - 1;
		}
		else {
			pp = (int[]) m_pageSlots.get(index);
		}
		int pid = getPageId(i);

		if (pid > m_maxPageNums[index])
			m_maxPageNums[index] = pid;

		if (pid >= pp.length) { // no space for this page
			int oldl = pp.length;
			int len = oldl;

			while (len <= pid)
				len += m_slotInc;

			int[] newSpace = new int[len];

			System.arraycopy(pp, 0, newSpace, 0, oldl);

			pp = newSpace;
			m_pageSlots.set(index, pp);
		}

		pp[pid]++;

		return (pp[pid] <= 5);
	}

	/**
	 * Every page from 4 up to the highest seen in each file must have a count of exactly 1; zero
	 * or more than one is an error. Verbose only controls printing; the count, plus one for a link
	 * mismatch, is returned either way.
	 */
	int printSummary(boolean verbose) {
		int err_cnt = 0;
		Object[] ap = m_array.toArray();

		if (verbose) {
			for (int i = 0; i < m_array.size(); i++)
				System.out.println(ap[i]);
		}

		for (int i = 0; i < m_pageSlots.size(); i++) {
			int pp[] = (int[]) m_pageSlots.get(i);
			int maxPageNum = m_maxPageNums[i];
			int fileId = ((Integer) m_fileIds.get(i)).intValue();

			if (verbose)
				System.out.print("FileId "+ String.valueOf(fileId) + "   Max Page Num: " + maxPageNum +
							"    Missing or Dup Pages: ");

			for (int j = 4; j <= maxPageNum; j++) {
				if (pp[j] != 1) {
					if (verbose) {
						System.out.print(j + "[" + pp[j] + "]  ");
						// err_cnt is tested before its increment, so line breaks fall after the
						// 1st, 11th, 21st listed page.
						if (err_cnt % 10 == 0)
							System.out.println();
					}
					err_cnt++;
				}
			}
			if (verbose)
				System.out.println("[END]");
		}

		if (verbose)
			if (err_cnt == 0 && ! m_CountError)
				System.out.println("\nDatabase "+m_dbName+" is consistent.\n");
			else  {
				System.out.println("\nDatabase "+m_dbName+" is not consistent, total error pages: "+err_cnt+"\n");
				if (m_CountError) {
					System.out.println("   Forward link doesn't match backward link, use -d for detail\n");
				}
			}

		if (m_CountError)
			err_cnt++;

		return err_cnt;
	}

	/**
	 * On success the shared instance is dropped so the next run starts fresh; any exception is
	 * printed and yields false, leaving the instance in place.
	 */
	public static boolean check(boolean flag) throws SQLException  {
		if (m_DDManager == null)
			m_DDManager = new utilDumpDb();

		int pages = 0;

		try {
			m_DDManager.initialize();

			pages += m_DDManager.checkFLH();
			pages += m_DDManager.checkSCB();
			pages += m_DDManager.checkTables();
			pages += m_DDManager.checkIndexes();

			m_DDManager.m_Out.flush();

			m_DDManager.putArray("TOTAL of PAGES in DB: " + pages);
			int errs = m_DDManager.printSummary(flag);

			m_DDManager = null;
			return errs == 0;
		} catch (dbexcpException e) {
			System.out.println(e + "   " + e.getSQLMessage() );
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Walks catalog slots 1 to 32; the row count comes from a full enumeration of each tree, and
	 * the chain starting at the page after each control page is scanned with the b-tree page
	 * factory.
	 */
	private int checkSyscat(syscatHeaderPage scb) throws dbexcpException {
		int indxs = 0;
		int pages = 0;
		btreeControlPage sysc;
		dpageDataPage nextPage;
		btreePageFactory treeFactory = new btreePageFactory();

		m_Out.println("SYSCAT:");

		for (int i = 1; i < 33; i++) {
			int pid = scb.getSystemCatalogInternalPageId(i);
			sysc = (btreeControlPage)
			cacheManager.getCacheManager().getPage(pid,
			                new btreeControlPageFactory());

			nextPage = sysc.getNextPage(treeFactory);

			indxs = getIndexCount(pid);

			m_Out.println("  [" + i + "]: " +
							formatPageId(sysc.getPageId()) +
							"    rows: " + indxs +
			              "    root: " +
							formatPageId(nextPage.getPageId()));

			m_Out.println("        pages: " + sysc.getPages() +
			              "    leaf pages: " +
							sysc.getLeafPages());

			pages += scanNext(nextPage, treeFactory);

			sysc.releasePage();
		}
		return pages;
	}

	/**
	 * Pages of file 0 print as plain numbers, others as file.page, so 3145745 prints as 3.17.
	 */
	private String formatPageId(int i) {
		if (getFileId(i) == 0) {
			return String.valueOf(i);
		}
		else {
			return (String.valueOf(getFileId(i)) + "." + String.valueOf(getPageId(i)) );
		}
	}

	private void putArray(String s) {
		m_array.add(s);
	}

	/**
	 * setup runs on the same instance check uses, so the database name and any -d writer it sets
	 * carry over; the connection is null when the database was opened directly.
	 */
	public static void main(String args[]) {
		try {
			Connection con;

			if (m_DDManager == null)
				m_DDManager = new utilDumpDb();

			con = m_DDManager.setup(args);
			check(true);
			if (con != null)
				con.close();
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Follows next links until one returns to the first page, a page id repeats, or a page is
	 * over-counted, printing ids ten per line. Errors from the page layer end the walk with the
	 * count so far. The forward count is returned and compared with the one scanPrev gets.
	 */
	private int scanNext(dpageDataPage dpage, cacheIPageFactory factory) throws dbexcpException {
		m_Out.print("    next:\n");
		Vector cyc = new Vector(100);
		int firstpid = dpage.getPageId();
		int cnt = 0;

		try {
			m_Out.print("\n        ");
			while (dpage != null) {
				int pid = dpage.getPageId();
				// Stops because this page has already been counted more than five times across all
				// chains.
				if (! addToPageSlot(pid)) {
					m_Out.println("ERROR... skip");
					return cnt;
				}

		        StringBuffer buf = new StringBuffer(20);
	    	    buf.append(formatPageId(pid));
		        buf.append("          ");
				// Pads each id to a fixed 10-character column.
				m_Out.print(buf.substring(0, 10));

				cnt++;
				dpage.releasePage();
				dpage = dpage.getNextPage(factory);

				// A link back to the first page marks the end of a circular chain.
				if (dpage.getPageId() == firstpid)
				    break;

				if (cnt % 10 == 0)
					m_Out.print("\n        ");

				// pid is already in cyc only if this walk visited it before.
				if ( (cyc.indexOf(new Integer(pid))) != -1)	{ //error... loop
					m_Out.print("ERROR....  -- page chain looping");
					break;
				}
				cyc.add(new Integer(pid));
			}
			dpage.releasePage();
		} catch (dbexcpException e) { m_Out.println(e); }

		m_Out.println(" [END]\n    SubTotal Pages: " + (cnt) + "\n");

		// walk the chain backwards from the first page and compare the counts
		dpageDataPage dpageBackwardFistPage =
			(dpageDataPage)cacheManager.getCacheManager().getPage(firstpid, factory);


		int cnt2 = 0;
		cnt2 = scanPrev(dpageBackwardFistPage, factory);

		if(cnt2 != cnt)
		{
			m_Out.println("***** Error: forward and backward page link not match, FCnt: " + cnt + "  BCnt: " + cnt2);
			m_CountError = true;
		}

		return cnt;
	}

	/**
	 * Mirrors scanNext over previous links but records nothing in the page counters, so each page
	 * is counted once per chain.
	 */
	private int scanPrev(dpageDataPage dpage, cacheIPageFactory factory) throws dbexcpException {
		m_Out.print("    prev:\n");
		Vector cyc = new Vector(100);
		int firstpid = dpage.getPageId();
		int cnt = 0;

		try {
			m_Out.print("\n        ");
			while (dpage != null) {
				int pid = dpage.getPageId();

		        StringBuffer buf = new StringBuffer(20);
	    	    buf.append(formatPageId(pid));
		        buf.append("          ");
				m_Out.print(buf.substring(0, 10));

				cnt++;
				dpage.releasePage();
				dpage = dpage.getPreviousPage(factory);

				if (dpage.getPageId() == firstpid)
				    break;

				if (cnt % 10 == 0)
					m_Out.print("\n        ");

				if ( (cyc.indexOf(new Integer(pid))) != -1)	{ //error... loop
					m_Out.print("ERROR....  -- page chain looping");
					break;
				}
				cyc.add(new Integer(pid));
			}
			dpage.releasePage();
		} catch (dbexcpException e) { m_Out.println(e); }

		m_Out.println(" [END]\n    SubTotal Pages: " + (cnt) + "\n");
		return cnt;
	}

	/**
	 * Parses the database name and case-insensitive options, ignoring unknown ones; -userid and
	 * -password take the next argument. -norecovery or -start opens the database directly through
	 * the cache manager, with recovery unless -norecovery is given, and -start also forces a
	 * checkpoint; otherwise a JDBC connection is made with autocommit off.
	 */
	private Connection setup(String[] args)
		throws Exception {

		try {
			String user	= "pbpublic";
			String password = "pbpublic";
			boolean norec = false;
			boolean chkpoint = false;

			if (args.length < 1) {
				System.out.println(
					"Syntax: dumpDb dbname [-userid userid] [-password password]");
				System.exit(1);
			}

			m_dbName = args[0];

			int index = 1;

			while (index < args.length) {
				String parm = args[index].toLowerCase();

				if (parm.startsWith("-")) {
					if (parm.equals("-d") ) {
						m_Out = new PrintWriter(System.out);
					}
					else if (parm.equals("-norecovery") ) {
						norec = true;
					}
					else if (parm.equals("-start") ) {
						chkpoint = true;
					}
					else if (parm.equals("-userid")) {
						user = args[++index];
					}
					else if (parm.equals("-password")) {
						password = args[++index];
					}
				}
				index++;
			}
			setupOutfile();

			cacheManager cm;

			String driver = "com.taldevex.jdbc.jdbcUniversalDriver";
			String dburl = "jdbc:pointbase:" + m_dbName;

			if (norec || chkpoint) {
				cacheContext ccontext = new cacheContext(m_dbName);
				cm = cacheManager.getCacheManager();
				cm.setCacheContext(ccontext);
				cm.openDatabase(m_dbName, false, (!norec) );

				if (chkpoint) {
					ckpointManager.getCheckPointManager().checkPoint(true);
				}

				return null;
			}

			Class.forName(driver);
			Connection con = DriverManager.getConnection(dburl, user, password);

			m_Out.println("Connected");

			con.setAutoCommit(false);
			return con;
		} catch (Exception e) {
			throw e;
		}
	}
}
