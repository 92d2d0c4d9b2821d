/*
 * Builds and runs an AWT window for a server: a list of logged-on users, a read-only activity text
 * area, a one-line status canvas, and Server, Display and Diagnostics menus. Server code reports
 * through ObservedEvent and UserEvent, which queue timestamped lines in a shared Vector. A
 * low-priority thread started at the end of the constructor drains that Vector into the text area
 * every 125 ms and rebuilds the status line from cache and log-buffer counters. The Vector is also
 * the lock that Pause and Continue take around suspending and resuming that thread. Shutdown, from
 * the menu or the close box, stops the server, disposes the window, ends the thread and, unless
 * plugin mode is set, exits the JVM.
 */
package com.taldevex.net;

import com.taldevex.cache.cacheManager;
import com.taldevex.i18n.i18nManager;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.walManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.AccessibleRelation;

/**
 * This is the main window of the PointBase Database Server.
 */

public class netServerWindowManager extends Frame 
	implements Runnable, WindowListener, ActionListener, ItemListener
{

	/**
	 * Bundle name passed to every i18nManager.getString lookup here, including those in the inner
	 * confirmation dialog.
	 */
	private String m_Resource =
    	 "com.taldevex.resource.resourceNetServerWindowManager";         	  	 	

    /**
     * Set first in the constructor, because createMenus calls updateUISetDisplayLevel, which reads
     * the observation level from it.
     */
    private netServer		m_Srv				= null; 	//Reference to the server itself
    /**
     * Runs run(), and so doubleBufferData, with this window as its Runnable. Pause suspends it,
     * Continue resumes it, and shutdown interrupts it to end the loop.
     */
    private Thread			m_WindowThread		= null;	//A dedicated thread to writing to screen to avoid
    													//the costly operation of displaying via AWT slow
    													//down the server
  														//This is TextArea containing activity information
  														
	private TextArea 		m_Details 			= null;
	/**
	 * Holds one entry per logon reported to UserEvent, and a logoff removes one entry. A non-zero
	 * item count makes shutdown ask for confirmation first.
	 */
	private List 			m_UserDetails		= null;
	/**
	 * Anonymous Canvas that draws m_StatusText. The display thread repaints it only when that text
	 * changes.
	 */
	private Canvas			m_Status			= null;

  	/**
  	 * Pending activity lines. ObservedEvent fills it on the caller's thread and the display thread
  	 * empties it. It is also the monitor for Pause and Continue, so the display thread is never
  	 * suspended while it is draining.
  	 */
  	private Vector 	m_strDataToBlit = new Vector();
  	/**
  	 * Source of the read and write counters, cache size and page size shown on the status line.
  	 */
  	private cacheManager				m_cache			=
							cacheManager.getCacheManager();

   	/**
   	 * When false, ObservedEvent drops events rather than queuing them, so lines reported while
   	 * paused are lost, not delayed. It also decides which of Pause and Continue is enabled.
   	 */
   	private boolean			m_bLogging			= true;
   	
   	/**
   	 * Compared with each newly built status string, so the canvas is repainted only when the text
   	 * differs.
   	 */
   	private String			m_StatusText		= 
   								i18nManager.getString(m_Resource, 
								  						"Status_Start_Ready");
	/**
	 * Set through setPluginMode. When true, shutdown skips System.exit.
	 */
	private boolean			m_bPluginMode		 = false;				

	/**
	 * Kept as fields so actionPerformed can tell the event source apart by reference. They stay
	 * null until the constructor runs createMenus.
	 */
	MenuItem				m_Pause				= null;
	MenuItem				m_Continue			= null;
	MenuItem				m_Shutdown			= null;
	MenuItem				m_Clear				= null;
	MenuItem				m_RunGarbageCollector= null;
	MenuItem				m_WriteLogToFile	= null;

	/**
	 * One checkbox per observation level, 0 to 3. updateUISetDisplayLevel checks only the one that
	 * matches the server's level, so the four act like radio buttons.
	 */
	CheckboxMenuItem		m_DisplayLevelZero	= null;
	CheckboxMenuItem		m_DisplayLevelOne	= null;
	CheckboxMenuItem		m_DisplayLevelTwo	= null;
	CheckboxMenuItem		m_DisplayLevelThree	= null;

	/**
	 * Create the Menus
	 */

	private void createMenus()
	{
		// Adds to getMenuBar(), so it has to run after the constructor has called setMenuBar.
		// Otherwise getMenuBar() returns null.
		Menu	Server		= new Menu(i18nManager.getString(m_Resource, 
							"MENU_Server"));
				Server.setShortcut(new MenuShortcut(KeyEvent.VK_S));
              	Server.getAccessibleContext().setAccessibleName(
                i18nManager.getString(m_Resource, 
                "MENU_Server_Accessible_Name"));
              	Server.getAccessibleContext().setAccessibleDescription(
                i18nManager.getString(m_Resource, 
                "MENU_Server_Accessible_Description"));


		Menu	Display		= new Menu(i18nManager.getString(m_Resource, 
						  	  			 "MENU_Display"));
            	Display.getAccessibleContext().setAccessibleName(
                i18nManager.getString(m_Resource, 
                "MENU_Display_Accessible_Name"));
              	Display.getAccessibleContext().setAccessibleDescription(
                i18nManager.getString(m_Resource, 
                "MENU_Display_Accessible_Description"));


		Menu	Diagnostics		= new Menu(i18nManager.getString(m_Resource, 
									   		"MENU_Diagnostics"));
    			Diagnostics.getAccessibleContext().setAccessibleName(
                i18nManager.getString(m_Resource, 
                "MENU_Diagnostics_Accessible_Name"));
              	Diagnostics.getAccessibleContext().setAccessibleDescription(
                i18nManager.getString(m_Resource, 
                "MENU_Diagnostics_Accessible_Description"));


				// Plain S opens Shutdown, while the save-log item below uses S with shift, so the
				// two shortcuts do not collide.
				m_Shutdown = new MenuItem(i18nManager.getString(m_Resource, 
											  										"MENU_ITEM_Shutdown"),
										  new MenuShortcut(KeyEvent.VK_S,false));
										  
				m_Shutdown.addActionListener(this);
        		m_Shutdown.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"MENU_ITEM_Shutdown_Accessible_Name"));
        		m_Shutdown.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_Shutdown_Accessible_Description"));										  

				m_Pause  = new MenuItem(i18nManager.getString(m_Resource, 
							  										"MENU_ITEM_Pause"),
										new MenuShortcut(KeyEvent.VK_P,false));
				m_Pause.addActionListener(this);
        		m_Pause.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"MENU_ITEM_Pause_Accessible_Name"));
        		m_Pause.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_Pause_Accessible_Description"));										


				// This shortcut uses shift-C, while Pause uses plain P.
				m_Continue  = new MenuItem(i18nManager.getString(m_Resource, 
							  "MENU_ITEM_Continue"),
							  new MenuShortcut(KeyEvent.VK_C,true));
				// m_bLogging starts true, so the window opens with Pause enabled and Continue
				// disabled.
				m_Pause.setEnabled(m_bLogging);
				m_Continue.setEnabled(!m_bLogging);				
				m_Continue.addActionListener(this);
        		m_Continue.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"MENU_ITEM_Continue_Accessible_Name"));
        		m_Continue.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_Continue_Accessible_Description"));										


				m_Clear = new MenuItem(i18nManager.getString(m_Resource, 
												"MENU_ITEM_Clear"),
									   new MenuShortcut(KeyEvent.VK_L,false));


				m_Clear.addActionListener(this);
        		m_Clear.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"MENU_ITEM_Clear_Accessible_Name"));
        		m_Clear.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_Clear_Accessible_Description"));										
        									   										   


			//Accessibility here
				m_DisplayLevelZero = new CheckboxMenuItem(i18nManager.getString(
													  m_Resource, 
													  "CHECKBOX_MENU_ITEM_Display0"),false);
				// Each checkbox is created unchecked. The real state is set by
				// updateUISetDisplayLevel once all four exist.
				m_DisplayLevelZero.setShortcut(new MenuShortcut(KeyEvent.VK_0,false));
				m_DisplayLevelZero.addItemListener(this);
        		m_DisplayLevelZero.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display0_Accessible_Name"));
        		m_DisplayLevelZero.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display0_Accessible_Description"));										
        		
        		
				m_DisplayLevelOne = new CheckboxMenuItem(i18nManager.getString(
													  m_Resource, 
													  "CHECKBOX_MENU_ITEM_Display1"),false);
				m_DisplayLevelOne.setShortcut(new MenuShortcut(KeyEvent.VK_1,false));
				m_DisplayLevelOne.addItemListener(this);
        		m_DisplayLevelOne.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display1_Accessible_Name"));
        		m_DisplayLevelOne.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display1_Accessible_Description"));										
        		
        		
				m_DisplayLevelTwo = new CheckboxMenuItem(i18nManager.getString(
													  m_Resource, 
													  "CHECKBOX_MENU_ITEM_Display2"),false);
				m_DisplayLevelTwo.setShortcut(new MenuShortcut(KeyEvent.VK_2,false));
				m_DisplayLevelTwo.addItemListener(this);
        		m_DisplayLevelTwo.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display2_Accessible_Name"));
        		m_DisplayLevelTwo.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display2_Accessible_Description"));										
        		

				// Last of the four checkboxes. The updateUISetDisplayLevel call below sets the
				// state on every one of them, so it has to come after this line.
				m_DisplayLevelThree = new CheckboxMenuItem(i18nManager.getString(
													  m_Resource, 
													  "CHECKBOX_MENU_ITEM_Display3"),false);
				m_DisplayLevelThree.setShortcut(new MenuShortcut(KeyEvent.VK_3,false));
				m_DisplayLevelThree.addItemListener(this);
        		m_DisplayLevelThree.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display3_Accessible_Name"));
        		m_DisplayLevelThree.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                          "CHECKBOX_MENU_ITEM_Display3_Accessible_Description"));										
        									   										   

		// set the correct state of the display radio buttons
		updateUISetDisplayLevel();
			

				m_RunGarbageCollector = new MenuItem(i18nManager.getString(
											  m_Resource, 
											  "MENU_ITEM_Run_garbageCollector"),
				   new MenuShortcut(KeyEvent.VK_G,false));
				m_RunGarbageCollector.addActionListener(this);
        		m_RunGarbageCollector.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"MENU_ITEM_Run_garbageCollector_Accessible_Name"));
        		m_RunGarbageCollector.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_Run_garbageCollector_Accessible_Description"));										
        		
        		
        									   	


				m_WriteLogToFile = new MenuItem(i18nManager.getString(
											  m_Resource, 
											  "MENU_ITEM_LOG_TO_File"), new MenuShortcut(KeyEvent.VK_S,true));
				m_WriteLogToFile.addActionListener(this);
				m_WriteLogToFile.getAccessibleContext().setAccessibleName(
								  i18nManager.getString(m_Resource, 
				                                        "MENU_ITEM_LOG_TO_File_Accessible_Name"));
        		m_WriteLogToFile.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "MENU_ITEM_LOG_TO_File_Accessible_Description"));										
        		
				        									   	
		Server.add(m_Shutdown);
		
		Display.add(m_Pause);
		Display.add(m_Continue);
		Display.add(m_Clear);
		// A MenuItem labelled "-" is AWT's separator in a menu.
		Display.add(new MenuItem("-"));
		Display.add(m_DisplayLevelZero);
		Display.add(m_DisplayLevelOne);
		Display.add(m_DisplayLevelTwo);
		Display.add(m_DisplayLevelThree);

		Diagnostics.add(m_RunGarbageCollector);
		Diagnostics.add(m_WriteLogToFile);

		// The three menus appear in the bar in this order: Server, Display, Diagnostics.
		getMenuBar().add(Server);
		getMenuBar().add(Display);
		getMenuBar().add(Diagnostics);
    	

	}

/**
 * This is a thread is responsible for grabbing text from the Observation
 * event and placing it on the screen
 */

public void doubleBufferData()
{
try
 {

  Object commonBuffer =null;


  while (true)
  {
  // An exception in one pass is printed and the loop starts again, so the display thread keeps
  // running until it is interrupted.
  try
  {
  // Each pass drains the queue, trims the text area, rebuilds the status line, then sleeps. The
  // pass runs until an interrupt arrives or an exception escapes to the catch below.
  while (true) {


 	// The queue's lock is held while lines are appended and removed, so ObservedEvent cannot add a
 	// line that removeAllElements would then drop unshown.
 	synchronized(m_strDataToBlit)
 	{

	 	// Lines are appended in queue order, which is the order ObservedEvent received them.
	 	for(int i=0;i<m_strDataToBlit.size();i++)
	 	{
			 	m_Details.append((String)m_strDataToBlit.elementAt(i)+ "\n");
	 	}
	 	
	 	m_strDataToBlit.removeAllElements();
	 	
	 	// The check runs after the batch is appended, so a batch that pushes the text past 16384
	 	// characters is discarded along with the older text.
	 	if(m_Details.getText().length() > 0x4000)//16 K
	 	{
			 m_Details.setText(                 
			 	i18nManager.getString(m_Resource, 
			 		"MSG_Auto_Cleared"));
		}	 
	 	
	 	
	 	
		// The counters are cast to float so the ratios below divide as fractions, not as integers.
		float VirtualReads		= (float)m_cache.getVirtualReads();
		float VirtualWrites		= (float)m_cache.getVirtualWrites();
		float PhysicalReads		= (float)m_cache.getPhysicalReads();
		float PhysicalWrites	= (float)m_cache.getPhysicalWrites();
		int   bufferSize        = m_cache.getCacheSize();

		StringBuffer strBuffer = new StringBuffer();
        // The ratios below divide by the virtual counts, so a zero count on either side
        // skips them and shows the short status instead. For example, 1000 virtual reads and 200
        // physical reads give 100 * (1 - 200/1000) = 80.
        if (VirtualReads == 0 || 
        	VirtualWrites == 0)
        	{
        	 strBuffer.append(i18nManager.getString(m_Resource, "MSG_Status_notDetail"));
		    }
	     else
	     	{
	     // The four arguments are the cache size, that size times the default page size in K, the
	     // read hit percentage and the write hit percentage. The int cast truncates, so 87.9 is
	     // shown as 87.
	     strBuffer.append(
		i18nManager.getString(m_Resource, 
		"MSG_Status_Detail",
		new Object[] {
		new Integer(bufferSize).toString(),
		new Integer((bufferSize*m_cache.getDefaultPageSizeInK())).toString(),
		new Integer(
		(int)(100.0*(1.0-(PhysicalReads/VirtualReads)))).toString(),
		new Integer(
		(int)(100.0*(1.0-(PhysicalWrites/VirtualWrites)))).toString()
		}));
		}

   // The count of unflushed log buffers is appended in both branches, so it shows even before any
   // reads or writes.
   strBuffer.append(i18nManager.getString(m_Resource, "MSG_Status_Unflushed_Log_Buffers"));
   strBuffer.append(walManager.getWalManager().getBufferSize()); 

   String sBuffer = strBuffer.toString();
   
		// repaint(25) asks for a repaint within 25 ms, and it is only requested when the text has
		// changed.
		if(sBuffer.equals(m_StatusText) == false)
		{
	    	m_StatusText = sBuffer;
    		m_Status.repaint(25);
    	}
    	
			commonBuffer = null;
			 	
	 	}//Synch 	 	

	// The sleep is outside the synchronized block, so ObservedEvent can queue lines while the
	// thread waits. 125 ms gives about eight passes a second.
	Thread.sleep(125);//An 8th of a second will be cool

	}
	}
	catch (InterruptedException ie)
	{
	// An interrupt from shutdown ends the thread here, either at once during the sleep or on the
	// next sleep.
	return;
	}
	catch (Exception e)
	{
	System.out.println(e);
	}
  }

	}
	catch (Exception e)
	{
	System.out.println(e);
	}
}


/**
*	Runs the screen update loop on the window thread
*/
public void run()
{
   // The loop returns only on interrupt, so this thread lives until shutdown.
   doubleBufferData();
}



/**
 * Shutdown if user accepts so
 */

private void shutdown()
{


	// With no users connected, the first operand is false and the dialog is never built. With
	// users, the modal AreYouSure constructor blocks until a button is pressed, and isSure then
	// gives the answer.
	if (	(m_UserDetails.getItemCount() !=0 && 
			 new AreYouSure(
			 	i18nManager.getString(m_Resource, 
			 						 "MSG_Still_ConnectedUsers_Quit")).isSure()) ||
			 						 	 m_UserDetails.getItemCount() ==0)
	{
		// The server is stopped before the window goes away. The display thread is interrupted
		// last.
		m_Srv.stopServer();
		this.dispose();
		m_WindowThread.interrupt();
		// Resuming after the interrupt lets a thread that Pause suspended run again, so it reaches
		// its sleep and ends on the pending interrupt.
		m_WindowThread.resume();
		// In plugin mode only this window and its display thread are stopped, and the JVM is left
		// running for its host.
		if (!m_bPluginMode)
		 System.exit(0);
	}
}



/**
 * A dialog to confirm some operation
 */

class AreYouSure extends Dialog implements ActionListener {

	/**
	 * Starts false and becomes true only when a press of the Yes button is handled.
	 */
	private boolean m_sure = false;
	public boolean isSure()
	{
		return m_sure;
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		// A Button's action command defaults to its label, so only a press of the localized Yes
		// button sets this true. No leaves it false.
		m_sure =
			ae.getActionCommand().equalsIgnoreCase(
				i18nManager.getString(m_Resource, 
									  "Button_Yes"));
		this.setVisible(false);
		this.dispose();
		// Also disposes the hidden Frame created as the owner in the constructor.
		getOwner().dispose();
	}
	
	public AreYouSure(String Msg)
	{
		// Modal, with a fresh Frame as its owner, so setVisible(true) at the end blocks this
		// constructor until a button hides the dialog.
		super(new Frame(),true);
		this.setLayout(new BorderLayout());
		this.add(new Label(Msg),"Center");
		Panel panel = new Panel();
		panel.setLayout(new FlowLayout());
		
		Button Yes = new Button(i18nManager.getString(m_Resource, 
													  "Button_Yes"));
		Yes.addActionListener(this);
				
		Button No = new Button(i18nManager.getString(m_Resource, 
											  "Button_No"));
		No.addActionListener(this);
		
		// No is added before Yes, so it sits on the left in the flow layout.
		panel.add(No);
		panel.add(Yes);
		this.add(panel,"South");
		
		this.setSize(300,100);
		
		// Centers the 300x100 dialog on screen: x is half the screen width minus 150, and y is
		// half the screen height minus 50. A 1024x768 screen gives x=362 and y=334.
		Dimension ParentSize = this.getToolkit().getScreenSize();
		Dimension Size		 = this.getSize();
		ParentSize.height = ParentSize.height/2;
		ParentSize.width  = ParentSize.width/2;
		Size.height = Size.height/2;
		Size.width = Size.width/2;
		int y = ParentSize.height - Size.height;
		int x = ParentSize.width - Size.width;
		this.setLocation(x,y);
		this.setTitle(i18nManager.getString(m_Resource, 
											"Confirmation_Title"));
		// Returns only after actionPerformed hides the dialog, so the caller reads isSure once the
		// answer is known.
		this.setVisible(true);
		
	}
}


/**
 * Update display level radio buttons
 */
public void updateUISetDisplayLevel()
{
	// Each checkbox is checked only if its number matches the server's level, so a level outside 0
	// to 3 leaves all four unchecked. A CheckboxMenuItem toggles itself on click, so this also
	// re-checks an item the user just unchecked.
	m_DisplayLevelZero.setState(m_Srv.getObservationLevel() == 0);
	m_DisplayLevelOne.setState(m_Srv.getObservationLevel() == 1);
	m_DisplayLevelTwo.setState(m_Srv.getObservationLevel() == 2);
	m_DisplayLevelThree.setState(m_Srv.getObservationLevel() == 3);
	
}


/**
 * Set plug in mode -- make sure that when stop server does not exit
 */

public void setPluginMode(boolean pluginMode)
{
// Must be called before shutdown to have any effect, because shutdown reads the flag at exit time.
m_bPluginMode = pluginMode;	
}

/**
 * Show window and related gui
 */
public netServerWindowManager(netServer ref)
{
		m_Srv=ref;
		// Registers this window with the server, so the server can find it.
		m_Srv.setWindowManager(this);
		
       	setTitle("PointBase 4.5 RE build 219");

       	getAccessibleContext().setAccessibleName(
                i18nManager.getString(m_Resource, 
                "Title_Accessible_Name", 
                new Object[] {"PointBase", "4.5 RE build 219"}));
       	getAccessibleContext().setAccessibleDescription(
                i18nManager.getString(m_Resource, 
                "Title_Accessible_Description"
                ));
       			 
		// Fixed size and position. setResizable(false) below keeps the size.
		this.setSize(600,300);
		
		this.setLocation(100,200); 
		this.setLayout(new BorderLayout());

		Font font = new Font("Verdana", Font.PLAIN, 12);
		this.setFont(font);
		Container container = new Panel();
		container.setLayout(new BorderLayout());

		Container TwoColumns = new Panel();
		TwoColumns.setLayout(new BorderLayout());

					// The user list and its label go in the west column of the layout.
					Label label = new Label(i18nManager.getString(m_Resource, "MSG_Current_Users"));
					label.getAccessibleContext().setAccessibleName(
					                      i18nManager.getString(m_Resource, "MSG_Current_Users_Accessible_Name"));
                    label.getAccessibleContext().setAccessibleDescription(
                                      i18nManager.getString(m_Resource, "MSG_Current_Users_Accessible_Description"));

					//
					// This is the list containing currently logged on users
					//
					m_UserDetails = new List();
					m_UserDetails.getAccessibleContext().setAccessibleName(
					                      i18nManager.getString(m_Resource, "List_Accessible_Name"));
                    m_UserDetails.getAccessibleContext().setAccessibleDescription(
                                      i18nManager.getString(m_Resource, "List_Accessible_Description"));
                                      
                    // The relations are set in both directions, so assistive tools can connect the
                    // label and the list either way.
                    label.getAccessibleContext().getAccessibleRelationSet().add(
                             new AccessibleRelation(AccessibleRelation.LABEL_FOR,m_UserDetails));
                    m_UserDetails.getAccessibleContext().getAccessibleRelationSet().add(
                             new AccessibleRelation(AccessibleRelation.LABELED_BY,label));
                    
					TwoColumns.add(label,"North");
					TwoColumns.add(m_UserDetails,"Center");

		Container DisplayActivityContainer = new Panel();

		DisplayActivityContainer.setLayout(new BorderLayout());
					Label l = new Label(i18nManager.getString(m_Resource, 
					  					"MSG_Activity"));
                      			    l.getAccessibleContext().setAccessibleName(
                                                            i18nManager.getString(m_Resource, "MSG_Activity_Accessible_Name"));
                                    l.getAccessibleContext().setAccessibleDescription(
                                                            i18nManager.getString(m_Resource, "MSG_Activity_Accessible_Description"));                                          

					//
					// This is the text area containing connection activities: Logon, Logoff etc
					//
					m_Details = new TextArea();
                    m_Details.getAccessibleContext().setAccessibleName(
                                                        i18nManager.getString(m_Resource, "Detail_TextArea_Accessible_Name"));
                    m_Details.getAccessibleContext().setAccessibleDescription(
                                                        i18nManager.getString(m_Resource, "Detail_TextArea_Accessible_Description"));

                    l.getAccessibleContext().getAccessibleRelationSet().add(
                             new AccessibleRelation(AccessibleRelation.LABEL_FOR,m_Details));
                    m_Details.getAccessibleContext().getAccessibleRelationSet().add(
                             new AccessibleRelation(AccessibleRelation.LABELED_BY,l));

					 // Read-only, so only the program changes its contents.
					 m_Details.setEditable(false);

				DisplayActivityContainer.add(l,"North");
		 		DisplayActivityContainer.add(m_Details,"Center");



		//This is the status bar
		m_Status = new Canvas()
		 		   {
          				// Reads m_StatusText on each paint, so the display thread only has to
          				// assign the field and ask for a repaint. The text is drawn at baseline
          				// 13, within the canvas height of 17.
          				public void paint(Graphics g)
          				{
          					g.drawString(m_StatusText,2,13);
          				}
          		   };
	 		   
	 	m_Status.getAccessibleContext().setAccessibleName(
                                            i18nManager.getString(m_Resource, "Status_Start_Ready_Accessible_Name"));
        m_Status.getAccessibleContext().setAccessibleDescription(
                                            i18nManager.getString(m_Resource, "Status_Start_Ready_Accessible_Description"));                                          
	 		   
		m_Status.setSize(800,17);

		Container tempContainer = new Panel();
		tempContainer.setLayout(new BorderLayout(0,0));

		// The users column sits on the left and takes its preferred width. The activity area fills
		// the rest.
		tempContainer.add(TwoColumns,"West");
		tempContainer.add(DisplayActivityContainer,"Center");

		container.add(tempContainer,"Center");
		container.add(m_Status,"South");
		
		MenuBar mb = new MenuBar();
		mb.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                          						"Menu_Bar_Accessible_Name"));
        mb.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "Menu_Bar_Accessible_Description"));										
		
		
		// The menu bar must be set before createMenus, which adds menus to getMenuBar().
		this.setMenuBar(mb);
		createMenus();

		this.add(container,"Center");

		addWindowListener(this);
	
	    setResizable(false);


	   // The window is shown before the display thread starts, so every component the loop touches
	   // already exists.
	   setVisible(true);

	   m_WindowThread = new java.lang.Thread(this);
	   m_WindowThread.start();
	   // At the lowest priority, screen updates yield to the server's own threads.
	   m_WindowThread.setPriority(Thread.MIN_PRIORITY);

}

/**
 * Menu Listener
 */
public void actionPerformed(ActionEvent e) 
{
	// Menu items are told apart by reference, and a source that matches none is ignored.
	Object source = e.getSource();

	if (source == m_Pause) 
	{
		// Holding the queue's lock means the display thread is not in its drain when it is
		// suspended. After this, ObservedEvent discards events until Continue.
		synchronized(m_strDataToBlit)
		{
			m_bLogging = false;
			m_Pause.setEnabled(m_bLogging);
			m_Continue.setEnabled(!m_bLogging);
			m_Details.append(i18nManager.getString(m_Resource, "MSG_Paused"));
			// From here the display thread stops draining the queue and refreshing the status line
			// until Continue resumes it.
			m_WindowThread.suspend();
		}	 
	}
	else if (source == m_Continue)
	{
	 //Synch on the common buffer
		synchronized(m_strDataToBlit)
		{
			// Logging resumes and the thread continues. Events reported during the pause were
			// dropped, not queued.
			m_bLogging = true;
			m_Pause.setEnabled(m_bLogging);
			m_Continue.setEnabled(!m_bLogging);
			m_Details.append(i18nManager.getString(m_Resource, "MSG_Restarted"));
			m_WindowThread.resume();
		}	 
	}
	else if (source == m_Shutdown)
	{
	 shutdown();   	 
	}
	else if (source  == m_Clear)
	{
	 // Only the text area is reset. Lines still in the queue appear on the next pass.
	 m_Details.setText(i18nManager.getString(m_Resource, "MSG_Cleared"));
	}
	else if (source  == m_RunGarbageCollector)
	{
		// Only a request: System.gc leaves the collection to the JVM.
		System.gc();	
	}
	else if (source  == m_WriteLogToFile)
	{
		// A modal save dialog, so show() returns once the user picks a file or cancels.
		FileDialog saveLog = new FileDialog(
			this,
			i18nManager.getString(m_Resource, "FileDialog_Title"),
			FileDialog.SAVE);
 
        saveLog.getAccessibleContext().setAccessibleName(
                          i18nManager.getString(m_Resource, 
                                                "FileDialog_Title_Accessible_Name"));
        saveLog.getAccessibleContext().setAccessibleDescription(
                          i18nManager.getString(m_Resource, 
                                                "FileDialog_Title_Accessible_Description"));                       
        
		// Suggested file name, which the user can change.
		saveLog.setFile("PointBase.log");
        		  
  	   	saveLog.show();

		// getFile() is null when the dialog was cancelled, and then nothing is written.
		if (saveLog.getFile() != null)
		{
		try
		{
		// FileOutputStream replaces an existing file of that name rather than appending to it.
		File f = new File(saveLog.getDirectory(), saveLog.getFile());
		PrintWriter pw = new PrintWriter(new FileOutputStream(f));
		// The report holds a timestamp, then JVM and OS system properties, then the session
		// manager's string form, then the current contents of the activity area.
		pw.println(new Date(System.currentTimeMillis()));
		pw.println();
		pw.println("OS Name: " + System.getProperty("os.name"));
		pw.println("OS Version: " + System.getProperty("os.version"));
		pw.println("OS Architecture: " + System.getProperty("os.arch"));	
		pw.println("Java Vendor: " + System.getProperty("java.vendor"));	
	    pw.println("Java Version: " + System.getProperty("java.version"));	
	    pw.println("Class Path: " + System.getProperty("java.class.path"));
	    pw.println("User Name: " + System.getProperty("user.name"));	
		pw.println();
		pw.println("Session Details:");
		pw.println(sessionManager.getSessionManager());
		pw.println(m_Details.getText());
		pw.flush();
		pw.close();
      }
	  catch (IOException illa)
	  {
	   // An IOException, for example from opening the file, is only printed, and nothing is
	   // written.
	   System.out.println(illa);//Write this to stdout, can't do much anyway
	  }
	  }
	}	  
}

/**
 * Check box events for display
 */
public void itemStateChanged(ItemEvent e)
{
	// Each branch writes a message, sets the server's level, then resyncs all four checkboxes
	// through updateUISetDisplayLevel.
	Object item = e.getSource();
	if (item == m_DisplayLevelZero) 
	{
		m_Details.append(i18nManager.getString(m_Resource, "MSG_DiplayLevelSet_To_0"));
		m_Srv.setObservationLevel(0);
		updateUISetDisplayLevel();
	}
	else if (item == m_DisplayLevelOne)
	{
		m_Details.append(i18nManager.getString(m_Resource, "MSG_DiplayLevelSet_To_1"));
		m_Srv.setObservationLevel(1);
		updateUISetDisplayLevel();
	}
	else if (item == m_DisplayLevelTwo)
	{
		m_Details.append(i18nManager.getString(m_Resource, "MSG_DiplayLevelSet_To_2"));
		m_Srv.setObservationLevel(2);		
		updateUISetDisplayLevel();
	}
	else if (item == m_DisplayLevelThree)
	{
		m_Details.append(i18nManager.getString(m_Resource, "MSG_DiplayLevelSet_To_3"));
		m_Srv.setObservationLevel(3);		
		updateUISetDisplayLevel();
	}
}


/**
*  Do nothing, called when the window is activated
*/

public void windowActivated(WindowEvent e){};

/**
*  Do nothing, called the Window is closed
*/

public void windowClosed(WindowEvent e){};

/**
*  Window closing handler, as the user hits X
*/

public void windowClosing(WindowEvent e)
{
	// The close box uses the same path as the Shutdown menu. If the user answers No, the window
	// stays open, since an AWT Frame does not close itself.
	shutdown();
}

/**
*  Do nothing, called when the window is deactivated
*/
public void windowDeactivated(WindowEvent e){};

/**
*  Do nothing, called when the window is restored
*/
public void windowDeiconified(WindowEvent e){}

/**
*  Do nothing, called when the window is minimized
*/
public void windowIconified(WindowEvent e){}

/**
*  Do nothing, called when the window is opened
*/
public void windowOpened(WindowEvent e){}

/**
 * Receive Observation event about server activity
 */
public void ObservedEvent(String sEvent)
{			
	
	// Uses the queue's lock, which the display thread and Pause/Continue share, so it may wait for
	// a drain to finish.
	synchronized(m_strDataToBlit)
	{
                   
	  // Characters 11 to 18 of Date.toString, in its "EEE MMM dd HH:mm:ss zzz yyyy" form, are the
	  // HH:mm:ss time, used as the line prefix.
	  if (m_bLogging)
	    m_strDataToBlit.addElement(new java.util.Date().toString().substring(11,19)+
	     						   ": "+
								   sEvent);
	}

	
}


/**
 * Receive Observation event about a user activity
 */

public synchronized void UserEvent(int iErrorCode, Hashtable props)
{

	
  	// Builds a one-line description from the user, os.name, os.version, java.vendor and
  	// java.version entries. A missing entry is appended as "null".
  	StringBuffer event=new StringBuffer();
  						   			   
  	event.append((String)props.get("user"));
  	event.append(i18nManager.getString(m_Resource, "MSG_OS"));
  	event.append((String)props.get("os.name"));
  	event.append(i18nManager.getString(m_Resource, "MSG_VERSION"));
  	event.append((String)props.get("os.version"));
  	event.append(i18nManager.getString(m_Resource, "MSG_JAVA_VENDOR"));
  	event.append((String)props.get("java.vendor"));
  	event.append(i18nManager.getString(m_Resource, "MSG_JAVA_VERSION"));
  	event.append((String)props.get("java.version"));
  	
	// Code 1 is a logon and code 2 a logoff. Any other code builds the description but shows and
	// changes nothing.
	if (iErrorCode==1) {
		//logon occurred
		

		ObservedEvent(i18nManager.getString(m_Resource, "ObserverEvent_Logon") + event.toString()); 
		// List.add does not check for an existing entry, so two logons by the same name give two
		// entries.
		m_UserDetails.add((String)props.get("user"));
	} else if (iErrorCode==2) {
		//logoff occurred

		ObservedEvent(i18nManager.getString(m_Resource, "ObserverEvent_logoff") + event.toString()); 
		String sLogOffID = (String)props.get("user");
		try
		{
			// Removes the first entry with this name. List.remove throws if the name is absent,
			// and that is ignored here, so an unknown logoff only writes the activity line.
			m_UserDetails.remove(sLogOffID);
		}
		catch (Exception ill)
		{
		//Do Nothing
		} 
	}
	

}  

}
