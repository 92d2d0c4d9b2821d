/*
 * Shows a modal two-page wizard that loads index names from the database, lets the user check
 * some, and runs a drop statement for each checked one. The constructor builds both pages and
 * blocks until the dialog closes. A Next press while the wizard reports index 1 calls
 * generateList, which queries the catalog, wraps each schema.table.index name in an IndexArray and
 * hands the array to addList to build a checkbox JList. CheckListener flips an item's flag and
 * turns Finish on or off. Finish calls performDropIndexes, which calls dropIndex for each checked
 * item. All statements use the one connection taken from the console.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

//------------------------------------------------------------------------------

/*                     toolsDropIndexWizard                                    */

//------------------------------------------------------------------------------	
/** This class is a toolsWizard, which will prompt the user for the dropping of an index */
public class toolsDropIndexWizard extends JDialog implements ActionListener {
	//------------------------------------------------------------------------------

	/*                     MEMBER VARIABLES                                                */

	//------------------------------------------------------------------------------

	//resource
	String m_Resource="com.taldevex.resource.resourceDropIndexWizard";

	//buttons
	private JButton m_cancelButton;
	/**
	 * Enabled only while at least one listed index is checked; generateList and doCheck keep it in
	 * step.
	 */
	private JButton m_finishButton;

	//panels
	private toolsWizard m_toolsWizard;

	private JPanel m_panel1;
	private JTextArea p1_messageTxt;
	private JPanel m_panel2;


	/**
	 * Emptied and refilled by addList, so each reload replaces the previous list instead of
	 * stacking a new one under it.
	 */
	private JPanel main_ListPanel;

	//checkboxes
	private JCheckBox m_CheckBoxCascade;

	//resources
	private ImageIcon m_WizardImage=toolsImageResource.ICON_PB_WIZARD_LOGO;



	private toolsConsole m_vb;

	/**
	 * Taken once from the console at construction; every query and drop statement in this dialog
	 * is created from it.
	 */
	private Connection m_conn;

	/**
	 * Stays null until addList runs, so calculateIndexesSelected and performDropIndexes rely on
	 * generateList having been called first.
	 */
	private JList m_list;


	//------------------------------------------------------------------------------

	/*                     CONSTRUCTOR                                                    */

	//------------------------------------------------------------------------------

	/** Ctor */
	public toolsDropIndexWizard(toolsConsole vb){

		// The dialog is modal, so the setVisible(true) call at the end of this constructor blocks
		// until dispose is called.
		super(vb, true);

		m_vb=vb;
		m_conn=m_vb.getConnection();
		setTitle(i18nManager.getString(m_Resource, "Main_Title_Wizard"));
		getContentPane().setLayout(new BorderLayout());

		m_toolsWizard=new toolsWizard();


		// A veto only gets logged, and the wizard is still built with the help button in its
		// default state.
		try {
			m_toolsWizard.setHelpButtonVisible(false);
		}

		catch (PropertyVetoException e) {System.err.println("Exception occurred : "+e);
		}

		m_toolsWizard.setIgnoreDesignTime(false);

		m_firstNext=m_toolsWizard.getNextButton();
		m_cancelButton=m_toolsWizard.getCancelButton();
		m_finishButton=m_toolsWizard.getFinishButton();

		//add listeners
		m_firstNext.addActionListener(this);

		m_cancelButton.addActionListener(this);
		m_finishButton.addActionListener(this);

		getContentPane().add(m_toolsWizard, java.awt.BorderLayout.CENTER);

		setSize(600,400);

		m_panel1=new JPanel();
		// Null layout, so every child is placed with explicit bounds that fit inside the 600x400
		// dialog.
		m_panel1.setLayout(null);

		JPanel imagePan;
		imagePan=new JPanel();
		imagePan.setLayout(new BorderLayout());
		imagePan.add(new JLabel(m_WizardImage));
		imagePan.setBounds(20, 20, 160, 340);

		String msg=i18nManager.getString(m_Resource, "R_Message");
		p1_messageTxt=new JTextArea(msg);

		p1_messageTxt.setBorder(new EmptyBorder(5,10,5,10));
		p1_messageTxt.setEditable(false);
		p1_messageTxt.setBackground(getBackground());
		p1_messageTxt.setBounds(190, 60, 350, 320);

		m_panel1.add(imagePan);
		m_panel1.add(p1_messageTxt);

		m_toolsWizard.add(m_panel1, BorderLayout.CENTER);

		//-------------------------------------------------------------------------------
		//UI components and layout code
		m_panel2=new JPanel();
		m_panel2.setLayout(null);

		JPanel imagePan2;
		imagePan2=new JPanel();
		imagePan2.setLayout(new BorderLayout());
		imagePan2.add(new JLabel(m_WizardImage));
		imagePan2.setBounds(20, 20, 160, 340);

		String msg2=i18nManager.getString(m_Resource, "R_Message2");

		JTextArea p2_messageTxt=new JTextArea(msg2);


		p2_messageTxt.setBorder(new EmptyBorder(5,10,5,10));
		p2_messageTxt.setEditable(false);
		p2_messageTxt.setBackground(getBackground());
		p2_messageTxt.setBounds(190, 60, 350, 80);

		//create the list panel
		main_ListPanel=new JPanel();
		main_ListPanel.setLayout(new BorderLayout());
		main_ListPanel.setBorder(new TitledBorder(i18nManager.getString(m_Resource, "GUI_MSG_SelectRoles")));
		main_ListPanel.setBounds(190, 150, 350, 150);

		m_panel2.add(imagePan2);
		m_panel2.add(p2_messageTxt);
		m_panel2.add(main_ListPanel);

		m_toolsWizard.add(m_panel2, BorderLayout.CENTER);

		//-------------------------------------------------------------------------------
		setLocationRelativeTo(m_vb);
		setResizable(false);
		// Because the dialog is modal, this call returns only after Finish or Cancel has disposed
		// it.
		setVisible(true);
	}

	/** A method used to process the model's value and display that list as a JList */
	private void addList(IndexArray[] addToList) {
		main_ListPanel.removeAll();

		// list
		m_list=new JList();
		// Two key listeners share the list: toolsListSearcher, and CheckListener, which toggles
		// the selected row on the space bar.
		m_list.addKeyListener(new toolsListSearcher(m_list));
		CheckListCellRenderer cellRenderer=new CheckListCellRenderer();
		m_list.setCellRenderer(cellRenderer);
		// Single selection matches doCheck, which toggles only the item at getSelectedIndex.
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		CheckListener lst=new CheckListener(m_list, this);
		m_list.addMouseListener(lst);
		m_list.addKeyListener(lst);

		JScrollPane listScrollPane=new JScrollPane();
		listScrollPane.getViewport().add(m_list);
		main_ListPanel.add(listScrollPane, BorderLayout.CENTER);
		main_ListPanel.revalidate();

		m_list.setListData(addToList);

	}

	//------------------------------------------------------------------------------

	/*                     EVENT HANDLING                                              */

	//------------------------------------------------------------------------------

	/** Run wherever a user event occurs. */
	public void actionPerformed(ActionEvent ae){

		Object src=ae.getSource();
		// Finish is disabled before the reload. Freshly built items all start unchecked, so the
		// count in generateList is zero and Finish stays disabled until the user checks a row.
		if (src==m_firstNext && m_toolsWizard.getSelectedIndex()==1) {
			m_toolsWizard.setFinishEnabled(false);

			try {
				// The finally block restores the normal cursor whether or not the query throws.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				generateList();
			}
			catch (SQLException e) {
				m_vb.handleSQLException(e);
			}
			finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		//did a finishButton event occur?
		if (src==m_finishButton){
			try {
				// The dialog closes only when the method returns; an SQLException goes to the
				// console handler and leaves the dialog open with the failed item still checked.
				if (performDropIndexes())
					dispose();
			} catch (SQLException e) {
				m_vb.handleSQLException(e);
			}
		}

		//did a cancelButton event occur?
		if (src==m_cancelButton){
			// Closes without dropping anything, even if rows are checked.
			dispose();
		}

	}

	/** A method used to drop the previously selected indexes */
	boolean performDropIndexes() throws SQLException {

		// Indexes are dropped one by one in list order, and each dropped one is unchecked. If one
		// drop throws, the earlier drops remain done, the rest are skipped and the dialog stays open.
		ListModel model=m_list.getModel();

		// Example: with A checked, B unchecked and C checked, A is dropped and unchecked, B is
		// skipped, then C is dropped and unchecked.
		for (int i = 0; i < model.getSize(); i++) {
			IndexArray indexArray=(IndexArray) model.getElementAt(i);
			if (indexArray.isSelected()) {
				// The value true is passed for the cascade parameter.
				dropIndex((String) indexArray.getName(), true);
				indexArray.setSelected(false);
				m_list.repaint();
			}
		}
		return true;
	}

	/** A method used to load the indexes */
	void generateList() throws SQLException {
		//query it
		Statement stmt=m_conn.createStatement();
		try {

		// Joins schemas to tables to indexes and leaves out any index whose name also appears as a
		// constraint name. Rows are sorted by schema then table; the order of indexes within one
		// table is whatever the database returns.
		ResultSet rs=stmt.executeQuery("Select SCHEMANAME, TABLENAME, INDEXNAME from POINTBASE.SYSSCHEMATA as t1, POINTBASE.SYSTABLES as t2, POINTBASE.SYSINDEXES as t3 where t1.schemaid=t2.schemaid and t2.TABLEID=t3.TABLEID and t3.indexname NOT IN ( select CONSTRAINTNAME from SYSTABLECONSTRAINTS ) ORDER BY SCHEMANAME, TABLENAME");

		//collect the fully qualified index names
		Vector buff=new Vector();

		while (rs.next()){
			String schemaName=rs.getString("SCHEMANAME");
			String tableName=rs.getString("TABLENAME");
			String key=rs.getString("INDEXNAME");
			buff.addElement(schemaName+"."+tableName+"."+key);
		}

		// An empty result gives a zero-length array, and addList then shows an empty list.
		IndexArray[] indexList=new IndexArray[buff.size()];
		for (int i=0; i<indexList.length; i++){
			IndexArray newIndex=new IndexArray((String) buff.elementAt(i));
			indexList[i]= newIndex;
		}

		addList(indexList);

		m_toolsWizard.setFinishEnabled(false);

		//count the indexes
		if (calculateIndexesSelected().size()>0) {
			m_toolsWizard.setFinishEnabled(true);
		}

		else {
			m_toolsWizard.setFinishEnabled(false);
		}
		} finally {
			try {
				// Errors on close are ignored; closing the statement also closes its ResultSet
				// under JDBC rules.
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}



	/** This is used to execute the statement to drop the index. */
	void dropIndex(String name,boolean cascade) throws SQLException {

		//set up the sql statement to drop the index
		Statement stmt=m_conn.createStatement();
		// The qualified name is appended as is, so "S.T.I" becomes "drop index S.T.I".
		String createSQL="drop index "+name;

		//execute the index drop
		try {
			stmt.execute(createSQL);

			// The status line is set only after execute returns without throwing.
			m_vb.setStatusMessage(i18nManager.getString(m_Resource, "MSG_INDEX_Dropped", new Object[]{name}));
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
	}

	//------------------------------------------------------------------------------

	/*                     INDEX ARRAY                                                 */

	//------------------------------------------------------------------------------

	/** A class which holds an index name and its selection state. */
	class IndexArray {
		/**
		 * Declared as Object, but toString and performDropIndexes cast it to String, so only
		 * strings may be stored here.
		 */
		protected Object m_name;
		protected boolean m_selected;

		/**
		 * Called by CheckListener.doCheck each time a row is toggled.
		 */
		public void invertSelected(){
			m_selected=!m_selected;
		}
		public boolean isSelected() {
			return m_selected;
		}
		public void setSelected(boolean s) {
			m_selected=s;
		}

		public Object getName() {
			return m_name;
		}

		public String toString() {
			String str=(String) m_name;

			//show the qualified name of the index
			return str;
		}
		public IndexArray(Object cols) {
			m_name=cols;
			m_selected=false;
		}
	}
	//------------------------------------------------------------------------------

	/*                     LIST CELL RENDERER                                           */

	//------------------------------------------------------------------------------

	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer{
		protected Border m_noFocusBorder;

		public CheckListCellRenderer(){
			super();
			m_noFocusBorder=new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			setBorder(m_noFocusBorder);

		}
		/**
		 * One checkbox component is reused to paint every row. Its checked state is copied from
		 * the IndexArray flag on each paint, so the model flag is the only real state.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
			setText(value.toString());
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setSelected(((IndexArray) value).isSelected());
			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
			: m_noFocusBorder);
			return this;
		}
	}

	//------------------------------------------------------------------------------

	/*                     CHECK LISTENER                                               */

	//------------------------------------------------------------------------------

	class CheckListener implements MouseListener, KeyListener{
		protected JList m_list;
		toolsDropIndexWizard m_parent;

		public CheckListener(JList list, toolsDropIndexWizard parent){
			m_list=list;
			m_parent=parent;
		}

		protected void doCheck() {
			int index=m_list.getSelectedIndex();

			// getSelectedIndex returns -1 when no row is selected, so there is nothing to toggle.
			if (index<0) return;

			((IndexArray) m_list.getModel().getElementAt(index)).invertSelected();
			m_list.repaint();

			if (m_parent.calculateIndexesSelected().size()>0) {
				// The count goes through m_parent, but the wizard is reached directly through the
				// enclosing instance's field.
				m_toolsWizard.setFinishEnabled(true);
			}

			else {
				m_toolsWizard.setFinishEnabled(false);
			}

			return;
		}
		public void keyPressed(KeyEvent e){
			// Only the space character toggles the row; other keys reach the other key listener.
			if (e.getKeyChar()==' ') doCheck();
		}
		public void keyReleased(KeyEvent e){
		}
		public void keyTyped(KeyEvent e){
		}
		public void mouseClicked(MouseEvent e) {
			// Only clicks less than 20 pixels from the list's left edge toggle the row; clicks
			// further right just change the selection.
			if (e.getX()<20) doCheck();
		}
		public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}
	}

	//------------------------------------------------------------------------------

	/*                     SELECTED INDEXES                                             */

	//------------------------------------------------------------------------------

	/** A function which obtains what are the items selected and returns them in a
	 * vector for use. */

	Vector calculateIndexesSelected() {
		// Returns the checked names in list order. Callers here use only the size, to decide
		// whether Finish is enabled.
		ListModel model=m_list.getModel();
		Vector result=new Vector();

		for (int i=0; i<model.getSize(); i++) {
			IndexArray indexArray=(IndexArray) model.getElementAt(i);

			if (indexArray.isSelected()) {
				result.addElement(indexArray.getName());
			}
		}
		return result;
	}

	//------------------------------------------------------------------------------

	/*                     NEXT BUTTON                                                 */

	//------------------------------------------------------------------------------
	private JButton m_firstNext;

}
