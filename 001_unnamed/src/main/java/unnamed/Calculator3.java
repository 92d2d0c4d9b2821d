/*
 * Builds a Swing calculator window in which every function and keypad button reports to one
 * actionPerformed handler, which dispatches on the event's action command and edits a single-line
 * display. keyPressed turns typed keys into synthetic ActionEvents, some preceded by a sound from
 * AudioPlayerApplet, so keyboard and mouse input take the same path. Expressions live on the
 * display as space-separated tokens. evaluate splits them into the shared static tokens array,
 * assignPriorities ranks each token by its kind and nesting level, and applyPrecedence folds
 * operators from the highest rank down until one value is left. Static fields hold the
 * accumulator, the history of displayed results, the log of accumulator updates and a counter
 * shown on buttons[4], so this state is shared by every instance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * The frame is its own ActionListener for all 33 buttons and its own KeyListener for the display
 * and the buttons, so both input paths end in actionPerformed.
 */
public class Calculator3 extends JFrame implements ActionListener, KeyListener {
	 
	private static final long serialVersionUID = 1L;
/**
 * Indices 0 to 4 form the function row and 5 to 32 the keypad; keyPressed and actionPerformed
 * refer to buttons by these positions.
 */
static JButton buttons[];
    JPanel displayPanel, keypadPanel, spacerPanel, rootPanel, functionPanel;  
    private static JTextArea display;
    /**
     * tokens is evaluate's 100-slot working list; history collects whatever the evaluation branch
     * leaves on the display; log collects one prefixed entry for each accumulator change.
     */
    static String[] tokens, history, log;
    /**
     * logCount is the next log slot to write and logIndex the read cursor for stepping back
     * through the log; memoryCount is raised and lowered by some appended tokens, and its value
     * labels buttons[4].
     */
    static int logIndex, operationCount, historyIndex, memoryCount, logCount;
    /**
     * One rank per tokens slot, filled by assignPriorities; operands and untracked tokens get rank
     * 0.
     */
    static int[] priorities;
    /**
     * accumulator is the running total changed by the add and subtract accumulate commands;
     * lastValue is the amount most recently applied to it.
     */
    static float lastValue, accumulator, result;
    /**
     * operator holds the command of the event being handled; until actionPerformed overwrites it,
     * it still holds the previous command, which shouldClear and the clearing logic read.
     */
    private static String operator, expression;
    /**
     * Filled once by the static initializer; labels, commands, sound names and messages are all
     * looked up by index.
     */
    private static final String[] strings;
    static {
    	String[] decoded = new String[32];
    	// every entry is stored XOR-ed with a repeating five-value key
    	String[] encoded = {
    		"", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", "",
    		"", "", "", "", "", "", "", ""
    	};
    	for(int i = 0; i < decoded.length; i++) {
				char a[] = encoded[i].toCharArray();
		// The key value used for each character is chosen by its position modulo 5, so the same
		// character at different positions turns into different values; the length of each entry
		// is unchanged.
		for(int e = 0, f = a.length; e < f; e++) {
			a[e] ^= (e%5==0 ? 0x3c : e%5==1 ? 0x42 : e%5==2 ? 0x16 : e%5==3 ? 0x1c : 0x44);
				}
	// Interning lets equal entries share one String instance.
	decoded[i] = new String(a).intern();
    	}
  	    	  
    					strings = decoded;
    	    // These run once at class load; the constructor resets result again but never touches
    	    // logCount, which therefore keeps counting across windows.
    	    logCount = 0;
    		result = 0;

    }
    
    /**
     * Captured during field initialisation, which runs before the constructor body.
     */
    Container contentPane = getContentPane();    
    /**
     * Once started, this timer fires every 2000 ms and calls an ExitListener that was built with
     * this frame.
     */
    Timer timer = new Timer(2000, new ExitListener(this));

    /**
     * Plays a start-up sound, resets the shared static state, then builds the panels and buttons;
     * because the fields are static, a new window also resets these values for any other open
     * window.
     */
    public Calculator3() {    	
    	AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[14],this));
    	sound.start();
    	
    	setTitle(strings[12]);
        setResizable(false);       
        // The array has 33 slots, and all of them are filled below.
        buttons = new JButton[33];
        historyIndex = 0;
        operationCount = 0;
        lastValue = 0;
        accumulator = 0;
        result = 0;
        operator = strings[18];
        // Each construction replaces history and log with new 100-slot arrays.
        history = new String[100]; 
        log = new String[100]; 
        displayPanel = new JPanel();
        keypadPanel = new JPanel();
        spacerPanel = new JPanel();
        rootPanel = new JPanel();
        functionPanel = new JPanel();

        
        // Three equal rows: the display, an empty spacer and the function row.
        rootPanel.setLayout(new GridLayout(3,1));
        functionPanel.setLayout(new GridLayout(1,4));

        display = new JTextArea(1,0);
        displayPanel.add(display);   
        display.setEditable(false);
        rootPanel.add(displayPanel);
        rootPanel.add(spacerPanel);
        rootPanel.add(functionPanel);
        
        // Four rows of seven cells hold exactly the 28 keypad buttons, indices 5 to 32.
        keypadPanel.setLayout(new GridLayout(4,7));

        buttons[0] = new JButton(strings[6]);
        buttons[1] = new JButton(strings[7]);        
        buttons[2] = new JButton(strings[2]);   
        buttons[3] = new JButton(strings[16]);
        // Starts with an empty label because actionPerformed writes the memoryCount indicator
        // here; for that reason it is switched to black below.
        buttons[4] = new JButton("");
        
        // The first five buttons go onto the function row in index order.
        for(int k=0;k<5;k++){
        	functionPanel.add((buttons[k]));
            buttons[k].addActionListener(this);
            buttons[k].setForeground(Color.red);
        }
        buttons[4].setForeground(Color.black);
        buttons[5] = new JButton(strings[15]);
        buttons[6] = new JButton(""); //7
        buttons[7] = new JButton(""); //8
        buttons[8] = new JButton(""); //9
        buttons[9] = new JButton(""); //divide
        buttons[10] = new JButton(""); //open paren
        buttons[11] = new JButton(strings[8]);
        buttons[12] = new JButton(strings[10]);
        buttons[13] = new JButton(""); //4
        buttons[14] = new JButton(""); //5
        buttons[15] = new JButton(""); //6
        buttons[16] = new JButton(""); //multiply
        buttons[17] = new JButton(""); //close paren
        buttons[18] = new JButton(strings[11]);
        buttons[19] = new JButton(strings[17]);
        buttons[20] = new JButton(""); //1
        buttons[21] = new JButton(""); //2
        buttons[22] = new JButton(""); //3
        buttons[23] = new JButton(""); //subtract
        buttons[24] = new JButton(strings[4]);
        buttons[25] = new JButton(strings[1]);
        buttons[26] = new JButton(strings[9]);
        buttons[27] = new JButton("");
        buttons[28] = new JButton(""); //%
        buttons[29] = new JButton(""); //decimal point
        buttons[30] = new JButton(""); //add
        buttons[31] = new JButton(strings[13]);
        buttons[32] = new JButton(""); //equals

        
        // Fills the grid row by row, so the rows are 5-11, 12-18, 19-25 and 26-32.
        for(int k=5;k<33;k++){
        	keypadPanel.add((buttons[k]));
            buttons[k].setForeground(Color.blue);
            buttons[k].addActionListener(this);
        }
        buttons[32].setForeground(Color.red); //equals
        // Stepping by 7 from index 5 visits 5, 12, 19 and 26, the first cell of each keypad row.
        for(int k=5;k<33;k+=7) //memory keys column
        	buttons[k].setForeground(Color.red);
        
        // Places the keypad and the root panel using constraint strings from the table; where they
        // end up depends on how the content pane's layout reads those strings.
        contentPane.add(keypadPanel,strings[3]);
        contentPane.add(rootPanel,strings[0]);
        setSize(500,300);
        display.setBackground(Color.white);
        displayPanel.setBackground(Color.white);
        // shouldClear treats this exact starting text as a reason to clear, so the first key press
        // replaces it.
        display.setText(strings[5]);    
        // Listeners sit on the display and on every button, so typing works whichever component
        // has focus.
        display.addKeyListener(this);
        for(int k=0;k<33;k++)
        	buttons[k].addKeyListener(this);
        display.requestFocus();
}
    /**
     * Key codes are checked first for Escape, Backspace and Enter, then the typed character is
     * matched. Each match calls actionPerformed with a synthetic event. actionPerformed reads only
     * the action command and never the event source, so the command passed here is what decides
     * the branch.
     */
    public void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        char k = keyEvent.getKeyChar();
       // Escape hides the window before and after starting its sound; the window is hidden, not
       // disposed.
       if(keyCode==KeyEvent.VK_ESCAPE)
        {
    	   setVisible(false);
    	   AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[30],this));	
           sound.start();
           setVisible(false);
                                            
        }
      // Backspace sends strings[6], the same text as buttons[0]'s label, so it runs the same
      // branch as clicking that button.
      if(keyCode==KeyEvent.VK_BACK_SPACE)
       {    //backspace
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[31],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[0],1,strings[6]));
        }
       else if(keyCode==KeyEvent.VK_ENTER){
    	   AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[31],this));
    	   sound.start();
    	   Calculator3.this.actionPerformed(new ActionEvent(buttons[32],1,""));
       }
       else if(k=='1'){
      	Calculator3.this.actionPerformed(new ActionEvent(buttons[20],1,""));
      }else if(k=='2'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[21],1,""));
      }else if(k=='3'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[22],1,""));
      }else if(k=='4'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[13],1,""));
      }else if(k=='5'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[14],1,""));
      }else if(k=='6'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[15],1,""));
      }else if(k=='7'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[6],1,""));
      }else if(k=='8'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[7],1,""));
      }else if(k=='9'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[8],1,""));
      }else if(k=='0'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[27],1,""));
      }else if(k=='+'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[30],1,""));
      }else if(k=='-'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[23],1,""));
      }else if(k=='*'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[16],1,""));
      }else if(k=='/'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[9],1,""));
      }else if(k=='.'){
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[29],1,""));
      }else if(k=='('){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[10],1,""));
      }else if(k==')'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[17],1,""));
      }else if(k=='%'){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[29],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[28],1,""));
      }else if(k=='='){
    	  AudioPlayerApplet sound=new AudioPlayerApplet(Sounds.load(strings[31],this));
    	  sound.start();
    	  Calculator3.this.actionPerformed(new ActionEvent(buttons[32],1,""));
      }
    }
    
    /**
     * All keyboard handling is in keyPressed, so released keys do nothing.
     */
    public void keyReleased(KeyEvent keyTyped) {

    }
    
    /**
     * Typed-character events are ignored; characters are read from keyPressed instead.
     */
    public void keyTyped(KeyEvent keyTyped) {

    }

    
	/**
	 * First decides whether to blank the display, then takes the first matching branch in a chain
	 * that each returns early; an unmatched command falls through and is appended. The whole body
	 * sits in a try with an empty catch, so any exception ends handling silently and leaves the
	 * display as it was at that moment.
	 */
	public void actionPerformed(ActionEvent event){
		try{
		    boolean clearDisplay;
		    // Saved before operator is overwritten, so pressing the same command twice in a row
		    // can be detected below.
		    String priorOperator = operator;
		    String existingText = display.getText();
		    
		    // shouldClear runs while operator still holds the previous command.
		    clearDisplay = shouldClear(existingText) == 1;
		    boolean consistentSpacing = false;
		    
		    char[] displayChars;
	    displayChars = display.getText().toCharArray();
	  // After one of these six function commands, a display with no space in it holds a single
	  // value, and the next press clears it.
	  if(operator.equals(strings[10]) ||operator.equals(strings[4]) || operator.equals(strings[13]) || 
			  operator.equals(strings[11]) || operator.equals(strings[8]) || operator.equals(strings[1])){
		for(int k=displayChars.length-1;k>=0;k--){
			if(displayChars[k]==' ')
				consistentSpacing = true;
		}
		if(consistentSpacing == false)
			clearDisplay = true;
	  }

	  operator = event.getActionCommand();
	  
	    // Every command except strings[2] resets the log cursor to logCount, so each new run of
	    // log browsing starts from the newest end.
	    if(!operator.equals(strings[2])){
	 	  logIndex = logCount;
		  
		 }
	    
	    // Clearing is cancelled when the same command repeats and for the function and accumulate
	    // commands, because those act on the text that is already shown.
	    if((priorOperator.equals(operator)|| operator.equals(strings[8])
	     || operator.equals(strings[11]) || operator.equals(strings[1]) 
	    || operator.equals(strings[4]) || operator.equals(strings[13]) || 
	     operator.equals(strings[17]) || operator.equals(strings[9]))){
	      clearDisplay = false;
	    	}
	    if(clearDisplay == true){
	     display.setText("");
	    	}  
	     // Opens a new HelpFrame on each press.
	     if(operator.equals(strings[16])){
	    	HelpFrame help = new HelpFrame();
	    	help.setVisible(true);
	    	  return;
	     }    	
	     // Resets only the accumulator; the display is left alone.
	     if(operator.equals(strings[15])){
	     	accumulator = 0;
	     	return;
	     }

	     // Recalls the accumulator in Float text form: it replaces an empty display and is
	     // otherwise appended to the current text.
	     if(operator.equals(strings[10])){
	    	 if(display.getText().equals("")){
	    		 String str1 = new Float(accumulator).toString();
	    		 display.setText(str1);
	    		 return;
	    	 }
	    	 display.append("" + accumulator);
	    	 return;
	     }
	     // Steps one entry back through history. Example: after results were stored at 0 and 1,
	     // historyIndex is 2, so presses show history[1], then history[0], then strings[22], with
	     // the index pinned at 0. An entry starting with strings[25] costs one extra step.
	     if(operator.equals(strings[7])){
	    	historyIndex--;
	    	if(historyIndex < 0){
	    		display.setText(strings[22]);
	    	    historyIndex = 0;
	    		return;
	    	}
	    	if(history[historyIndex].startsWith(strings[25])){
	    		historyIndex--;
	    	}
	    	display.setText(history[historyIndex]);
	    	return;
	     }
	     // The five function branches have the same shape. If the second-to-last character is + -
	     // * /, the text ends in an operator followed by a space and nothing is computed.
	     // Otherwise the whole text is evaluated and the function result replaces it.
	     if(operator.equals(strings[4])){
	    	displayChars = display.getText().toCharArray();

	    	// The length check keeps index length-2 in range.
	    	if((displayChars.length > 1) && (displayChars[displayChars.length - 2] == '+' ||
	    			displayChars[displayChars.length - 2] == '-' || displayChars[displayChars.length - 2] == '*' ||
	    			displayChars[displayChars.length - 2] == '/')){
	    		
	    		display.append("");
	    	}
	    	else{
	    	    String expr = display.getText();
	    		String token = evaluate(expr);
	     	    // Writes the evaluated token to standard output, prefixed with strings[21].
	     	    System.out.println(strings[21] + token);
	     	    // Math.sqrt of a negative token gives NaN, which is shown as the text "NaN".
	     	    double result = Math.sqrt(Double.parseDouble(token));
	    		    	
	     	    String result_str = new Double(result).toString();
	    	    display.setText(result_str);
	    	}
	    	    return;
	     }
	     if(operator.equals(strings[13])){
	     	displayChars = display.getText().toCharArray();
	     	if((displayChars.length > 1) && (displayChars[displayChars.length - 2] == '+' ||
	     			displayChars[displayChars.length - 2] == '-' || displayChars[displayChars.length - 2] == '*' ||
	     			displayChars[displayChars.length - 2] == '/')){
	     		display.append("");

	     	}
	     	else{
	     		    	String expr = display.getText();
	     	    		String token = evaluate(expr);
	     	    		double token_dbl = Double.parseDouble(token);
	     		    	// Example: if evaluate returns "3.0", the display becomes "9.0".
	     		    	double result = token_dbl * token_dbl;
	     	    	
	     		    	String result_str = new Double(result).toString();
	     		    	display.setText(result_str);
	     	}
	     		    	return;
	     }
	     
	     if(operator.equals(strings[11])){
		    	displayChars = display.getText().toCharArray();
		    	if((displayChars.length > 1) && (displayChars[displayChars.length - 2] == '+' ||
		    			displayChars[displayChars.length - 2] == '-' || displayChars[displayChars.length - 2] == '*' ||
		    			displayChars[displayChars.length - 2] == '/')){
		    		display.append("");

		    	}
		    	else{
		    	    	String expr = display.getText();
		    	    		String token = evaluate(expr);
		    	    		double token_dbl = Double.parseDouble(token);
		    		    	// The input is in degrees, converted with the constant 3.141592654, so
		    		    	// 180 becomes 3.141592654 radians.
		    		    	double result = Math.cos((token_dbl * 3.141592654)/180);
		    		    	
		    		    	String result_str = new Double(result).toString();

		    		    	display.setText(result_str);
		    	}
		    		    	return;
	     }
	     
	     if(operator.equals(strings[8])){
		    	displayChars = display.getText().toCharArray();
		    	if((displayChars.length > 1) && (displayChars[displayChars.length - 2] == '+' ||
		    			displayChars[displayChars.length - 2] == '-' || displayChars[displayChars.length - 2] == '*' ||
		    			displayChars[displayChars.length - 2] == '/')){
		    		display.append("");

		    	}
		    	else{
		    	    	String expr = display.getText();
		    	    		String token = evaluate(expr);
		    	    		double token_dbl = Double.parseDouble(token);
		    		    	double result = Math.sin((token_dbl * 3.141592654)/180);
		    		    	
		    		    	String result_str = new Double(result).toString();

		    		    	display.setText(result_str);
		    	}
		    		    	return;
	     }

	     if(operator.equals(strings[1])){
		    	displayChars = display.getText().toCharArray();
		    	if((displayChars.length > 1) && (displayChars[displayChars.length - 2] == '+' ||
		    			displayChars[displayChars.length - 2] == '-' || displayChars[displayChars.length - 2] == '*' ||
		    			displayChars[displayChars.length - 2] == '/')){
		    		display.append("");

		    	}
		    	else{
		    	    	String expr = display.getText();
		    	    		String token = evaluate(expr);
		    	    		double token_dbl = Double.parseDouble(token);
		    		    	// Inputs near 90 degrees give results of very large magnitude.
		    		    	double result = Math.tan((token_dbl * 3.141592654)/180);
		    		    	
		    		    	String result_str = new Double(result).toString();

		    		    	display.setText(result_str);
		    	}
		    		    	return;
	     }
	     
	     
	     // Finds the last space-separated word. If it equals one of the two compared tokens,
	     // memoryCount moves down or up, its label is refreshed, and three characters are cut, the
	     // length of a space-padded single-character token. In all other cases two characters are
	     // cut.
	     if(operator.equals(strings[6])){	
	    	String line = display.getText();
	    	 if(line.length() == 1)
	    		 display.setText("");
	    	int line_length = line.length();
	    		StringTokenizer words = new StringTokenizer(line, " ");	
	    		int length = 0;	
	    		String word = null;
	    		 		
		    	// After the loop, word holds the last token of the line.
		    	while(words.hasMoreTokens()){
		    		word = words.nextToken();
	    			length++;
	    		}

	    	if(word.equals("")){
	    	 	memoryCount--;
	    	 	if(memoryCount < 1){
	    	 		memoryCount = 0;
		    		 buttons[4].setText("");	
		    	 }
	    	 	else
	    	 		buttons[4].setText(strings[23] + memoryCount);
	    		display.setText(line.substring(0, line_length - 3));
	    	 	return;
	    	 }

	    	if(word.equals("")){
	    		memoryCount++;
	    		if(memoryCount < 1){
	    			memoryCount = 0;
		    		 buttons[4].setText("");		    			   
		    	 }
	    		else
		    	 buttons[4].setText(strings[23] + memoryCount);
		    	 display.setText(line.substring(0, line_length - 3));
		    	 return;
	    	 }
	    	 
    		display.setText(line.substring(0, line_length - 2));
    		    		
    		return;
	     }
	     
	     // Shows the log entry at the cursor and moves one step back; once the cursor is below
	     // zero, strings[22] is shown.
	     if(operator.equals(strings[2])){
	    	
	    	if(logIndex < 0){
		    	display.setText(strings[22]);
		    	return;
		    }
	    	
	    	display.setText(log[logIndex]);
	    	logIndex--;
	    	return;
	     }
	     // Evaluates the display for three commands. Each prefix marker is first rewritten in
	     // place: ^ square root, ` square, ~ cos, ! sin, @ tan, with trigonometry in degrees.
	     // Example: "^16 + 1" has the marker at k=0 and a space at m=3, so the operand is "16" and
	     // the text becomes "4.0 + 1".
	     if(operator.equals("") || operator.equals(strings[17]) || 
	    		operator.equals(strings[9])){
		    	expression = display.getText();
		    	displayChars = expression.toCharArray();
		    	int m;
		    	for(int k=0;k<displayChars.length;k++){
		    		if(displayChars[k]=='^'||displayChars[k]=='`'||displayChars[k]=='~'||displayChars[k]=='!'||displayChars[k]=='@'){
		    		for(m=k;m<displayChars.length;m++){
				    	if(displayChars[m]==' ')
				    			break;
				    	}
		    	
		    	// m stops at the first space after the marker or at the end of the text, so the
		    	// operand is everything in between.
		    	String operand = expression.substring(k+1, m);
		    	double operand_dbl = Double.parseDouble(operand);
		    	double square_dbl = 0.0;
		    	if(displayChars[k]=='^')
		        	square_dbl = Math.sqrt(operand_dbl);
		    	else if(displayChars[k]=='`')
		    		square_dbl = operand_dbl * operand_dbl;	    	
		    	else if(displayChars[k]=='~')
		    		square_dbl = Math.cos((operand_dbl * 3.141592654) / 180);
		    	else if(displayChars[k]=='!')
		    		square_dbl = Math.sin((operand_dbl * 3.141592654) / 180);
		    	else if(displayChars[k]=='@')
		    		square_dbl = Math.tan((operand_dbl * 3.141592654) / 180);	
		    	String square_str = new Double(square_dbl).toString();
		    	StringBuffer expr_buffer = new StringBuffer(expression);
		    	expr_buffer.replace(k,m,square_str);
		    	expression = new String(expr_buffer);
		    	displayChars = expression.toCharArray();
		    	// The text length changed, so after the loop's k++ the scan resumes one position
		    	// before the replaced spot.
		    	k-=2;
		    		}
		    	} 
		    	 	
		    	String token = evaluate(expression);
		    	// strings[20] fills the unused token slots, so getting it back means no computed
		    	// value remained.
		    	if(token.equals(strings[20])){
		    		display.setText("");
		    		display.setText(strings[26]);
		    	}  	
		    	else if(memoryCount!=0){
		    		display.setText(strings[26]);
		    		memoryCount = 0;
		    		buttons[4].setText("");
		    	}
		    	else if(!display.getText().startsWith(strings[25])){
		    	// Example: if the token is "2.5" and the accumulator is 1, the accumulator becomes
		    	// 3.5 and the display shows "2.5".
		    	if(operator.equals(strings[17])){	    		
		    		lastValue = Float.parseFloat(token);
		    		accumulator+=lastValue;
		    		//a static val of type String[] of length 100
		    		log[logCount] = strings[24] + token;
		    		logCount++;
		    		display.setText("" + lastValue);
		    	}
		    	else if(operator.equals(strings[9])){
		    		lastValue = Float.parseFloat(token);
		    		accumulator-=lastValue;
		    		// The subtract path logs its entry with the strings[19] prefix.
		    		log[logCount] = strings[19] + token;
		    		logCount++;
		    		display.setText("" + lastValue);
		    	}
		    	else if (!token.startsWith("") || !token.startsWith("") ){
		    		   display.append(strings[27] + token);
		    	}
		    	else
		    		display.setText(strings[26]);
		    	}
		    	
		    	// Whatever the display now holds is stored at historyIndex, and the index moves
		    	// forward.
		    	String expr = display.getText();
		    	
		    	history[historyIndex] = expr;
		    	historyIndex++;
		    	return;
		    }
	     if(operator.equals("")){
	    	 // Padding on both sides makes the token its own word for evaluate's space tokenizer.
	    	 display.append(" " + operator + " ");

	    	return;
	     }
	     if(operator.equals("")){
	    	 displayChars = display.getText().toCharArray();

	    	// Appends without padding when the display is empty or ends in a space not preceded by
	    	// ')', so the character joins the number that follows. Example: "3 * " ends in a space
	    	// preceded by '*', so the character is appended bare.
	    	if(display.getText().equals("")||(displayChars[displayChars.length - 1] == ' ' &&
	    		displayChars[displayChars.length - 2] != ')')){
	    		display.append(operator);

	    		return;
	    	}
	    	display.append(" " + operator + " ");

	    	return;
	    }
	    if(operator.equals("")){
	    	 display.append(" " + operator + " ");

	    	return;
	    }
	    if(operator.equals("")){
	    	 display.append(" " + operator + " ");

	    	return;
	    }
	    // Decrements the counter, then appends. If the counter would go negative, it is reset to 0
	    // and the three characters just appended are removed again.
	    if(operator.equals("")){
	   		 memoryCount--;

	    	display.append(" " + operator + " ");
	    	if(memoryCount > 0){
	    		 buttons[4].setText(strings[23] + memoryCount);
	    	}
	    	else if(memoryCount == 0){
	    		 buttons[4].setText("");
	    		
	    	}
	    	else{
	    		memoryCount = 0;
	    		String line = display.getText();
	    		 int line_length = line.length();
	    		display.setText(line.substring(0, line_length - 3));    		
	    		return;
	    	}
	    	return;
	    }
	    // Increments the counter; the label is updated only when the count is positive.
	    if(operator.equals("")){
	    	 display.append(" " + operator + " ");
	    	memoryCount++;
	    	if(memoryCount <= 0)
	    		return;
	    	buttons[4].setText(strings[23] + memoryCount);  
	    	 return;
	    }
	    if(operator.equals("")){
	    	 display.append(" " + operator + " ");

	    	return;
	    }
	    // Scans back from the end and stops at the first space, where the current number starts,
	    // or at the first '.'; the append happens only if no '.' was found, and operationCount
	    // counts the accepted appends.
	    if(operator.equals("")){
	    	int k_adjust = 0;
	    	displayChars = display.getText().toCharArray();
	    		for(int k=displayChars.length-1;k>=0;k--){
		    		if(displayChars[k] == ' '){
		    			k_adjust=0;
		    			break;
		    		}
		    		if(displayChars[k] == '.'){
		    			k_adjust=1;
		    			break;
		    		}
		    		}
		    	 	// no second decimal point within the current number
		    	 	if(k_adjust!=1){
		    		display.append(operator);
		    	 	operationCount++;
		    	 	}
	    		
	    	 return;
	    }
	    // Any other command, such as a digit, is appended unpadded and extends the current number.
	    display.append(operator);
		}catch(Exception e){
		}
	}
	/**
	 * Ranks each token. Two token kinds get the current level, three get the level plus one, one
	 * kind raises the level by 2 and counts a group, one lowers it by 2, and everything else gets
	 * 0. The level starts at 1, so outside groups ranks are 1 or 2, and inside one group they are
	 * 3 or 4.
	 */
	private int assignPriorities(int[] priorities){
		int functionCount = 0;	
		int parenthesis_level = 1;
		for(int k=0;k<priorities.length;k++){
			if(tokens[k].equals("")||tokens[k].equals("")){
				priorities[k] = parenthesis_level;
			}
			else if(tokens[k].equals("")||tokens[k].equals("")||tokens[k].equals("")){
				priorities[k] = parenthesis_level + 1;
			} 
			else if(tokens[k].equals("")){
				priorities[k] = 0;
				parenthesis_level+=2;
				functionCount+=1;
			}
			else if(tokens[k].equals("")){
				priorities[k] = 0;
				parenthesis_level-=2;
			}
			else
				priorities[k] = 0;
		}
		// The return value bounds the highest rank that can occur: n groups nested fully reach
		// level 1+2n, plus one for the higher kind, which is 2n+2. Two groups give 6.
		int totalFunctions = (functionCount*2)+2;
		return totalFunctions;
	}
	/**
	 * One folding pass for a single rank. The four branches differ by whether the neighbours at
	 * k-1 and k+1 equal the compared token. Each branch applies the operator, writes the result
	 * over its operands, shifts the later slots left and moves k back to rescan. Any exception
	 * shows strings[26] and ends the pass.
	 */
	private void applyPrecedence(int order){
		try{
			for(int k=0;k<priorities.length;k++){
		   	   	 // Stops folding once the display starts with strings[25].
		   	   	 if(display.getText().startsWith(strings[25])){
		   	    	 break;
		   	     }
		       	 
		       	if(priorities[k] == order && !tokens[k+1].equals("")
		       			&& !tokens[k-1].equals("")){
		       		// Plain case: the result goes to k-1 and the operator and right operand are
		       		// shifted out. Example: [2, x, 3, y, 4] with x ranked at this order becomes
		       		// [r, y, 4], and k returns to 0 after the loop's k++.
		       		float result = applyOperator(Float.parseFloat(tokens[k-1]),
		                   Float.parseFloat(tokens[k+1]), tokens[k]);
		       		tokens[k-1] = new Float(result).toString();
		       		priorities[k-1] = 0;
		       		int length = priorities.length;
		       		for(int m=k;m<length-2;m++){
		       			tokens[m] = tokens[m + 2];
		       			priorities[m] = priorities[m + 2];
		       		}
		       		k-=2;
		       	}
		       	else if(priorities[k] == order && tokens[k-1].equals("")
		       			&& !tokens[k+1].equals("")){
		       		// Counts matching tokens from k+1 down to slot 1, then adds one, giving the
		       		// distance back to the left operand. Example: one match gives p_count 2, so
		       		// the operand is read at k-2 and the result is written there.
		       		int p_count = 0;
		       		for(int m=k+1;m>0;m--){
		       			if(tokens[m].equals(""))
		       				p_count++;
		       		}
		       		p_count++;
		       		float result = applyOperator(Float.parseFloat(tokens[k-p_count]),
		                   Float.parseFloat(tokens[k+1]), tokens[k]);
		       		tokens[k + 2*(1-p_count)] = new Float(result).toString();
		       		priorities[k + 2*(1-p_count)] = 0;
		       		tokens[k + 2*(1-p_count) + 1] = "";
		       		priorities[k + 2*(1-p_count) + 1] = 0;
		       		int length = priorities.length;
		       		for(int m=k;m<length-2;m++){
		       			tokens[m] = tokens[m + 2];
		       			priorities[m] = priorities[m + 2];
		       		}
		       		k+=2*(1-p_count) - 2;
		       	}
		       	else if(priorities[k] == order && tokens[k-1].equals("")
		       			&& tokens[k+1].equals("")){
		       		// Both neighbours match, so the operands sit two slots away on each side; the
		       		// result goes to k-3 and the six slots from k-2 to k+3 are replaced by
		       		// shifting from k+4.
		       		float result = applyOperator(Float.parseFloat(tokens[k-2]),
		                   Float.parseFloat(tokens[k+2]), tokens[k]);
		       		tokens[k - 3] = new Float(result).toString();
		       		priorities[k-3] = 0;
		       		int length = priorities.length;
		       		for(int m=k;m<length-4;m++){
		       			tokens[m-2] = tokens[m+4];
		       			priorities[m-2] = priorities[m+4];
		       		}
		       		k-=4;
		       	} 
		       	else if(priorities[k] == order && tokens[k+1].equals("")
		       			&& !tokens[k-1].equals("")){
		       		// Counts matching tokens from k-1 up to slot 99, then adds one, giving the
		       		// distance to the right operand; the later slots are shifted by k+2*p_count-1.
		       		int p_count = 0;
		       		for(int m=k-1;m<100;m++){
		       			if(tokens[m].equals(""))
		       				p_count++;
		       		}
		       		p_count++;
		       		float result = applyOperator(Float.parseFloat(tokens[k-1]),
		                   Float.parseFloat(tokens[k+p_count]), tokens[k]);
		       		int p_count_adj = k + 2*p_count;
		       		tokens[k - 1] = new Float(result).toString();
		       		priorities[k-1] = 0;
		       		int length = priorities.length;
		       		for(int m=k;m<length-p_count_adj;m++){
		       			tokens[m] = tokens[m + p_count_adj - 1];
		       			priorities[m] = priorities[m + p_count_adj - 1];
		       		}
		       	}
		   	}}catch(Exception e){display.setText(strings[26]);}	
	}
	/**
	 * Chooses one of five arithmetic forms by comparing the operator text; the fifth, op1*op2/100,
	 * is a percentage, so 50 and 20 give 10. Float division by zero gives Infinity or NaN, not an
	 * exception. An unmatched operator shows strings[26] and returns 0.
	 */
	private float applyOperator(float op1, float op2, String operator){

		if(operator.equals(""))
			return op1 + op2;
		else if(operator.equals(""))
			return op1 - op2;
		else if(operator.equals(""))
			return op1 * op2;
		else if(operator.equals(""))
			return op1 / op2;
		else if(operator.equals(""))
			return op1 * op2 / 100;
		else
			display.setText(strings[26]);
		return 0;
	}
	/**
	 * Returns 1 when the text contains '=', when the previous command was one of the two
	 * accumulate commands, or when the text starts with strings[25] or strings[28] or equals the
	 * starting text; otherwise it returns 0. Example: after an accumulate key shows "2.5", the
	 * next key press clears it first.
	 */
	private int shouldClear(String existingText){
		int clearDisplay = 0;
		char[] displayChars = null;
		displayChars = existingText.toCharArray();
		for(int k=0;k<displayChars.length;k++){
			if(displayChars[k] == '=')
    			clearDisplay = 1;
			}
    		if(operator.equals(strings[17]) || operator.equals(strings[9])){
    			clearDisplay = 1;
    		}
    		if(existingText.startsWith(strings[25]) ||
	    	  existingText.startsWith(strings[28]) || existingText.equals(strings[5])){
	    		clearDisplay = 1;
	    	}		
			return clearDisplay;
	}
	/**
	 * Splits the text on spaces, copies the tokens into the static tokens array and pads the rest
	 * with strings[20]. It then folds ranks from the top bound down to 1, so higher ranks bind
	 * first; with no groups the bound is 2, giving a rank 2 pass and then a rank 1 pass. More than
	 * 100 tokens overflow localTokens, and the exception ends in actionPerformed's catch.
	 */
	private String evaluate(String expr){
		StringTokenizer words = new StringTokenizer(expr, " ");
		String[] localTokens = new String[100];
		int count = 0;
		while(words.hasMoreTokens()){
			localTokens[count] = words.nextToken();
			if(localTokens[count].equals(" "))
			break;
			count++;
		}
		tokens = new String[100];
		for(int k=0;k<count;k++)
			tokens[k] = localTokens[k];
		for(int k=count;k<100;k++)
			tokens[k] = strings[20];

		// When the second-to-last token equals the compared token, the last token is returned
		// unevaluated.
		if(count>=2 && tokens[count-2].equals("")){
    		return tokens[count-1];
	   	}
		priorities = new int[100];
	   	int totalFunctions = assignPriorities(priorities);
	   	int order = totalFunctions;
	   	while(order > 0){
	   		applyPrecedence(order);
	   		order--;
	   	}
	   	// Folding moves results toward the front, so the value is the first slot the scan does not
	   	// skip.
	   	int k=0;
		for(k=0;k<100;k++)
		if(!tokens[k].equals(""))
			break;
		return tokens[k];	
	}

}
