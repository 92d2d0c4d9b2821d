/*
 * A Swing editor for the list of values held in one column of a profile's table. The constructor
 * reads the column names into info and the values of column info[1] into values. It shows one text
 * field with a remove button per value, plus five blank fields for new entries. A remove button
 * passes the field's text to updateValue and clears it. save calls runUpdate for the profile, then
 * inserts one row per non-empty field, each with an id from nextId on column info[0]. Widgets and
 * data are static, so a new editor replaces an earlier one's state.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import start_up.victors;

public class RecordEditorFrame
		extends    JFrame
		implements ActionListener, KeyListener, FocusListener
{
	private static final long serialVersionUID = 1L;
	
	private static   String         profile;
	private         Container        contentPane = getContentPane();
	private static JTextField      [] fields;
	private static JButton         [] removeButtons;

	private static JPanel            fieldPanel;
	private static JPanel            buttonPanel;
	
	private static JButton           saveButton;
	private static JButton           clearButton;
	private static JButton           closeButton;
	
	private static int               count;
	private         JScrollPane      scrollPane;
	/**
	 * This field is public and static, and is replaced both by the constructor and by each save.
	 */
	public  static RecordStore    store;

	private static String [] info;

	private static String [] values;

//---------------------------------------------------------------------------

	public RecordEditorFrame( String inputProfile )
	{
		super();
		
		setIconImage(victors.x);
			
		fieldPanel  = new JPanel();
		buttonPanel = new JPanel();

		profile     = inputProfile;
		saveButton  = new JButton( strings[2] );
		clearButton = new JButton( strings[3] );
		closeButton = new JButton( strings[5] );

		buttonPanel.setLayout( new GridLayout(1,3) );

		try {
				store = new RecordStore();
				// -----  store the names of the columns in the array called info -----
				info = store.getColumnNames( profile, strings[4] );
				// ----- store the values of the column info[1] in the values array -----
				values = store.selectColumnValues( profile, info[1], info[1]);
		} catch (Exception e) {
				MessageFrame2 dialog = new MessageFrame2( e.toString() );
				dialog.setVisible(true);
				// On failure, no fields or buttons are laid out, and count keeps its earlier
				// value.
				return;
		}

		count =  values.length;

		// Five slots beyond the loaded values hold new entries, while removeButtons covers only
		// the loaded values.
		fields              = new JTextField[ count+5 ];
		removeButtons       = new JButton[    count   ];


		new Font(strings[1],Font.PLAIN,14);
		Font   font = new Font(strings[1],Font.PLAIN,14);

		{for( int i = 0; i < count; i++ )
		{
				fields[ i ] = new JTextField( 10 );
				fields[ i ].setText( values[i] );
				fields[ i ].addKeyListener( this );
				fields[ i ].addFocusListener( this );
				fields[ i ].setFont( font );
				removeButtons[ i ] = new JButton( strings[0] );
				removeButtons[ i ].addActionListener(this);
		}}

		// ----- five empty fields for new entries -----
		for( int i = count; i < count + 5; i++ )
		{
				fields[ i ] = new JTextField( 10 );
				fields[ i ].addKeyListener( this );
				fields[ i ].addFocusListener( this );
				fields[ i ].setFont( font );
		}


		// ----- set the GridLayout properties for fieldPanel -----

		fieldPanel.setLayout( new GridLayout( count+5, 2 ) );

		// ----- set the contents of fieldPanel -----
		{for( int i = 0; i < count; i++ )
		{
				fieldPanel.add( fields[ i ] );
				fieldPanel.add( removeButtons[ i ] );
		}}

		for( int i = count; i < count + 5; i++ )
		{
				fieldPanel.add( fields[ i ] );
				fieldPanel.add( new JLabel( "" ) );
		}

		scrollPane = new JScrollPane( fieldPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );


		// ----- add the scroll pane to the content pane -----

		contentPane.add( scrollPane, strings[ 8 ] );

		// ----- add the option buttons to buttonPanel -----
		buttonPanel.add( saveButton );
		buttonPanel.add( clearButton );
		buttonPanel.add( closeButton );

		// ----- add buttonPanel to the content pane -----
		contentPane.add( buttonPanel, strings[ 6 ] );

		saveButton.addActionListener( this );
		clearButton.addActionListener( this );
		closeButton.addActionListener( this );

		setSize( 400, 500 );
		setTitle( strings[ 7 ] + profile );
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 by 1080 screen, the top-left corner lands at 810, 340.
		this.setLocation( ( d.width / 2 ) - (300 / 2), ( d.height / 2 ) - (400 / 2) );
	}

	public void keyPressed( KeyEvent e )
	{
		int keyCode = e.getKeyCode();

		// Escape in any field hides the editor without saving.
		if ( keyCode == KeyEvent.VK_ESCAPE ) { this.setVisible(false); }
	}

	public void keyTyped( KeyEvent e ) {}

	public void keyReleased( KeyEvent e ) {}

	public void focusGained( FocusEvent e ) {}

	public void focusLost( FocusEvent e ) { }

	public void actionPerformed(ActionEvent e)
	{

		for(int i=0;i<this.count;i++) {
		if (e.getSource() == removeButtons[ i ])
		{
				// The text goes to updateValue before the field is cleared; the emptied field is
				// then skipped by save.
				store.updateValue( profile, info[1], fields[ i ].getText() );
				fields[ i ].setText("");
				removeButtons[ i ].setVisible(false);
		}}
		if ( e.getSource() == saveButton )
		{
				save();
				// The confirmation appears and the frame hides even when save failed and showed
				// its own error dialog.
				JOptionPane.showMessageDialog( this, strings[9] );
				this.setVisible( false );
		}
		else if ( e.getSource() == clearButton )
		{
				{for( int i = 0; i < count; i++ ) fields[ i ].setText( "" );}
		}
		else if ( e.getSource() == closeButton )  { this.setVisible( false ); }
	}

	private void save()
	{
		try {
			store = new RecordStore();
			store.runUpdate( profile );
			String[] update = new String[2];
			
			// The loop walks all count + 5 fields, so kept values and new entries are both
			// inserted, and empty fields are skipped.
			for (int i = 0; i < count + 5; i++)
			{
				if ( !fields[ i ].getText().equals( "" ) )
				{
					// A new id is requested for each inserted row rather than once per save.
					update[ 0 ] = "" + store.nextId( profile, info[0] );
					update[ 1 ] = fields[ i ].getText();
					store.insertRow( profile, update );
				}
			}

			
		} catch (Exception e) {
			MessageFrame2 dialog = new MessageFrame2( e.toString() );
			dialog.setVisible(true);
		}

	}

	private static final String[]  strings;

	// decode the UI strings
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// XOR each character with a key chosen by its position modulo 5
	private static String decode(String string)
	{
		char[] cs = string.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 124;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
