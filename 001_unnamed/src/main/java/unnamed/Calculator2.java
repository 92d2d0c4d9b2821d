/*
 * A Swing calculator window with 33 buttons: a five-button function row and a 28-button keypad
 * grid, plus a read-only one-line text area as the display. Both button clicks and keyboard
 * shortcuts reach actionPerformed, which compares the action command against entries of the
 * decoded string table. Depending on the match, it edits the display text, applies a one-argument
 * math function, recalls history or stored results, updates the running total, or evaluates the
 * space-separated expression. Evaluation splits the display into tokens, gives operators
 * precedence levels in assignPrecedence, and collapses them level by level through
 * reducePrecedence and applyOperator. All calculator state is held in static fields, so every
 * instance shares the tokens, history, totals and counters.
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

import start_up.victors;

public class Calculator2 extends JFrame implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Indices 0 to 4 form the function row and 5 to 32 the keypad; buttons[4] also serves as the
	 * indicator whose label shows pendingCount.
	 */
	static JButton[] buttons;

	JPanel displayPanel;
	JPanel keypadPanel;
	JPanel middlePanel;
	JPanel mainPanel;
	JPanel functionPanel;
	private static JTextArea display;

	/**
	 * Filled by evaluate with up to 100 space-separated pieces of the display, padded to 100 with
	 * texts[23], and rewritten in place while reducePrecedence collapses operations.
	 */
	static String[] tokens;
	/**
	 * history stores every evaluated display; results stores accumulated values with a prefix;
	 * both have a fixed capacity of 100 entries.
	 */
	static String[] history;
	static String[] results;
	/**
	 * Cursor for recalling results newest-first; every command other than texts[5] moves it back
	 * to resultCount.
	 */
	static int resultIndex;
	static int entryCount;
	static int historyIndex;
	/**
	 * Net count of opening over closing markers typed so far; any nonzero value is shown on
	 * buttons[4] after the texts[27] prefix.
	 */
	static int pendingCount;
	static int resultCount;
	/**
	 * Parallel to tokens: the precedence level of the operator at each index, or 0 for operands,
	 * markers and already consumed slots.
	 */
	static int[] pendingLevels;
	static float lastNumber;
	/**
	 * Running accumulator: the texts[10] command adds the evaluated result, texts[13] subtracts
	 * it, texts[1] resets it and texts[14] shows it.
	 */
	static float total;
	static float memory;
	/**
	 * Holds the action command of the most recent event; the next event reads it as prevOperation
	 * before overwriting it.
	 */
	private static String lastOperation;
	private static String expression;
	Container contentPane = this.getContentPane();
	Timer timer;
	/**
	 * Decoded once at class load; the rest of the class refers to labels, commands, resource names
	 * and messages only by their fixed index in this table.
	 */
	private static final String[] texts;

	// Decodes the encoded string table.
	static
	{
		// The table holds 32 entries, so the valid indices into texts are 0 to 31.
		String[] encoded = {
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		texts = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++)
		{
			texts[index] = decode(encoded[index]);
		}

		resultCount = 0;
		memory = 0.0f;
	}

	/**
	 * Each character is XORed with one of five key values chosen by its position modulo 5, so the
	 * key sequence repeats every five characters; for example, a seven-character value uses the
	 * keys for positions 0, 1, 2, 3, 4, 0, 1.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 74;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 21;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		// Interning returns the pooled canonical instance of the decoded string.
		return new String(chars).intern();
	}

	/**
	 * Because the calculator fields are static, constructing another window resets the totals,
	 * history and counters seen by every existing window.
	 */
	public Calculator2()
	{
		this.setIconImage(victors.x);
		timer = new Timer(2000, new ExitListener2(this));

		// A sound is started on construction, using a resource looked up by the name in texts[8].
		SoundPlayer s = new SoundPlayer(ResourceLocator.findResource2(texts[8], this));
		s.start();
		this.setTitle(texts[6]);
		this.setResizable(false);
		buttons = new JButton[33];
		historyIndex = 0;
		entryCount = 0;
		lastNumber = 0.0f;
		total = 0.0f;
		memory = 0.0f;
		lastOperation = texts[16];
		history = new String[100];
		results = new String[100];
		displayPanel = new JPanel();
		keypadPanel = new JPanel();
		middlePanel = new JPanel();
		mainPanel = new JPanel();
		functionPanel = new JPanel();
		// Three rows: the display, an empty middle panel and the function row.
		mainPanel.setLayout(new GridLayout(3, 1));
		functionPanel.setLayout(new GridLayout(1, 4));
		display = new JTextArea(1, 0);
		displayPanel.add(display);
		display.setEditable(false);
		mainPanel.add(displayPanel);
		mainPanel.add(middlePanel);
		mainPanel.add(functionPanel);
		// A 4 by 7 grid, which exactly holds the 28 keypad buttons at indices 5 to 32.
		keypadPanel.setLayout(new GridLayout(4, 7));
		buttons[0] = new JButton(texts[15]);
		buttons[1] = new JButton(texts[17]);
		buttons[2] = new JButton(texts[5]);
		buttons[3] = new JButton(texts[18]);
		buttons[4] = new JButton("");

		for (int i = 0; i < 5; i++)
		{
			functionPanel.add(buttons[i]);
			buttons[i].addActionListener(this);
			buttons[i].setForeground(Color.red);
		}

		buttons[4].setForeground(Color.black);
		buttons[5] = new JButton(texts[1]);
		buttons[6] = new JButton("");
		buttons[7] = new JButton("");
		buttons[8] = new JButton("");
		buttons[9] = new JButton("");
		buttons[10] = new JButton("");
		buttons[11] = new JButton(texts[3]);
		buttons[12] = new JButton(texts[14]);
		buttons[13] = new JButton("");
		buttons[14] = new JButton("");
		buttons[15] = new JButton("");
		buttons[16] = new JButton("");
		buttons[17] = new JButton("");
		buttons[18] = new JButton(texts[4]);
		buttons[19] = new JButton(texts[10]);
		buttons[20] = new JButton("");
		buttons[21] = new JButton("");
		buttons[22] = new JButton("");
		buttons[23] = new JButton("");
		buttons[24] = new JButton(texts[12]);
		buttons[25] = new JButton(texts[9]);
		buttons[26] = new JButton(texts[13]);
		buttons[27] = new JButton("");
		buttons[28] = new JButton("");
		buttons[29] = new JButton("");
		buttons[30] = new JButton("");
		buttons[31] = new JButton(texts[7]);
		buttons[32] = new JButton("");

		for (int i = 5; i < 33; i++)
		{
			keypadPanel.add(buttons[i]);
			buttons[i].setForeground(Color.blue);
			buttons[i].addActionListener(this);
		}

		buttons[32].setForeground(Color.red);

		// Steps by the row width of 7, so indices 5, 12, 19 and 26 are the first column of each
		// keypad row and are coloured red.
		for (int i = 5; i < 33; i = i + 7)
		{
			buttons[i].setForeground(Color.red);
		}

		// The keypad and the upper panel are placed with layout constraint strings taken from the
		// table.
		contentPane.add(keypadPanel, texts[11]);
		contentPane.add(mainPanel, texts[0]);
		this.setSize(500, 300);
		display.setBackground(Color.white);
		displayPanel.setBackground(Color.white);
		display.setText(texts[2]);
		display.addKeyListener(this);

		// Every button also listens for keys, so the shortcuts in keyPressed keep working after a
		// button click has taken the focus from the display.
		for (int i = 0; i < 33; i++)
		{
			buttons[i].addKeyListener(this);
		}

		display.requestFocus();
	}

	/**
	 * Translates keys into synthetic ActionEvents whose source is the matching button;
	 * actionPerformed reads only the command string, never the source. The digit keys follow the
	 * keypad layout: 7 to 9 map to buttons 6 to 8, 4 to 6 map to 13 to 15, 1 to 3 map to 20 to 22,
	 * and 0 maps to 27.
	 */
	public void keyPressed(KeyEvent e)
	{
		int i = e.getKeyCode();
		char j = e.getKeyChar();

		// This is a separate if, not part of the chain below, so the same event is still tested
		// against the other keys; the window is hidden, not disposed.
		if (i == KeyEvent.VK_ESCAPE)
		{
			setVisible(false);
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[30], this));
			s.start();
			this.setVisible(false);
		}

		if (i == KeyEvent.VK_BACK_SPACE)
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[29], this));
			s.start();
			// Backspace sends the texts[15] command, which actionPerformed treats as deleting the
			// end of the display.
			actionPerformed(
					new ActionEvent(buttons[0], 1,
							texts[15]));
		}
		else if (i == KeyEvent.VK_ENTER)
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[29], this));
			s.start();
			// Enter and '=' both route through buttons[32].
			actionPerformed(
					new ActionEvent(buttons[32], 1,
							""));
		}
		else if (j == '1')
		{
			actionPerformed(
					new ActionEvent(buttons[20], 1,
							""));
		}
		else if (j == '2')
		{
			actionPerformed(
					new ActionEvent(buttons[21], 1,
							""));
		}
		else if (j == '3')
		{
			actionPerformed(
					new ActionEvent(buttons[22], 1,
							""));
		}
		else if (j == '4')
		{
			actionPerformed(
					new ActionEvent(buttons[13], 1,
							""));
		}
		else if (j == '5')
		{
			actionPerformed(
					new ActionEvent(buttons[14], 1,
							""));
		}
		else if (j == '6')
		{
			actionPerformed(
					new ActionEvent(buttons[15], 1,
							""));
		}
		else if (j == '7')
		{
			actionPerformed(
					new ActionEvent(buttons[6], 1,
							""));
		}
		else if (j == '8')
		{
			actionPerformed(
					new ActionEvent(buttons[7], 1,
							""));
		}
		else if (j == '9')
		{
			actionPerformed(
					new ActionEvent(buttons[8], 1,
							""));
		}
		else if (j == '0')
		{
			actionPerformed(
					new ActionEvent(buttons[27], 1,
							""));
		}
		else if (j == '+')
		{
			// Operator and marker keys play the sound named by texts[31] before dispatching the
			// event.
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[30], 1,
							""));
		}
		else if (j == '-')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[23], 1,
							""));
		}
		else if (j == '*')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[16], 1,
							""));
		}
		else if (j == '/')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[9], 1,
							""));
		}
		else if (j == '.')
		{
			actionPerformed(
					new ActionEvent(buttons[29], 1,
							""));
		}
		else if (j == '(')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[10], 1,
							""));
		}
		else if (j == ')')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[17], 1,
							""));
		}
		else if (j == '%')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[31], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[28], 1,
							""));
		}
		else if (j == '=')
		{
			SoundPlayer s = new SoundPlayer(
					ResourceLocator.findResource2(texts[29], this));
			s.start();
			actionPerformed(
					new ActionEvent(buttons[32], 1,
							""));
		}
	}

	/**
	 * Required by KeyListener; only keyPressed acts on keys.
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * Every handler below returns only while abort is 0; with a nonzero flag, loops stop early and
	 * control falls through into the later handlers. Any exception, such as a failed number parse
	 * or an index out of range, is caught and ignored, so the display keeps whatever text it held
	 * when the exception was thrown.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// The abort flag is read once, so a change to it during this call has no effect until the
		// next event.
		int abort = DataLoader.abortFlag;

		try
		{
			String prevOperation = lastOperation;
			String displayText = display.getText();
			// At this point lastOperation still holds the previous command, which needsEvaluation
			// relies on.
			int clearDisplay = needsEvaluation(displayText);
			boolean spaceFound = false;
			char[] digitTester = displayText.toCharArray();

			// After a function key, a display without spaces is replaced
			// by the next input.
			if ((lastOperation.equals(texts[14])) |
					(lastOperation.equals(texts[12])) | (lastOperation.equals(texts[7])) | (lastOperation.equals(texts[4]))
					| (lastOperation.equals(texts[3])) | (lastOperation.equals(texts[9])))
			{
				for (int i = digitTester.length - 1; i >= 0; i--)
				{
					if (digitTester[i] == ' ')
					{
						spaceFound = true;
					}

					if (abort != 0)
					{
						break;
					}
				}

				if (!spaceFound)
				{
					clearDisplay = 1;
				}
			}

			// From here on, lastOperation is the command being handled now.
			lastOperation = evt.getActionCommand();

			if (!lastOperation.equals(texts[5]))
			{
				resultIndex = resultCount;
			}

			// Repeating the same command, or using any function or accumulate command, keeps the
			// current text, so those commands operate on what is shown.
			if (prevOperation.equals(lastOperation) |
					lastOperation.equals(texts[3]) | lastOperation.equals(texts[4]) |
					lastOperation.equals(texts[9]) | lastOperation.equals(texts[12]) |
					lastOperation.equals(texts[7]) | lastOperation.equals(texts[10]) |
					lastOperation.equals(texts[13]))
			{
				clearDisplay = 0;
			}

			if (clearDisplay == 1)
			{
				display.setText("");
			}

			if (lastOperation.equals(texts[18]))
			{
				InfoWindow2 iw = new InfoWindow2();
				iw.setVisible(true);
				if (abort == 0)
				{
					return;
				}
			}

			if (lastOperation.equals(texts[1]))
			{
				total = 0.0f;
				if (abort == 0)
				{
					return;
				}
			}

			// Shows the total: it replaces an empty display, and otherwise it is appended; with a
			// total of 2.5, "4 + " becomes "4 + 2.5".
			if (lastOperation.equals(texts[14]))
			{
				if (display.getText().equals(""))
				{
					display.setText(new Float(total).toString());
					if (abort == 0)
					{
						return;
					}
				}

				display.append("" + total);
				if (abort == 0)
				{
					return;
				}
			}

			// Steps back through history before reading; an entry starting with texts[19] is
			// skipped by one more step. Stepping past the start shows texts[25] and resets the
			// index to 0.
			if (lastOperation.equals(texts[17]))
			{
				historyIndex--;

				if (historyIndex >= 0)
				{
					if (history[historyIndex].startsWith(texts[19]))
					{
						historyIndex--;
					}

					display.setText(history[historyIndex]);

					if (abort == 0)
					{
						return;
					}
				}

				display.setText(texts[25]);
				historyIndex = 0;
				if (abort == 0)
				{
					return;
				}
			}

			// Square root. When the second-to-last character is an operator, meaning the text ends
			// with an operator and a space, it returns before evaluating. Otherwise, the evaluated
			// expression is parsed as a double.
			if (lastOperation.equals(texts[12]))
			{
				digitTester = display.getText().toCharArray();
				int s = digitTester.length;

				if (s > 1 && (digitTester[s - 2] == '+' | digitTester[s - 2] == '-' |
						digitTester[s - 2] == '*' | digitTester[s - 2] == '/'))
				{
					display.append("");
					if (abort == 0)
					{
						return;
					}
				}

				displayText = evaluate(display.getText());
				// Writes the intermediate result to standard output.
				System.out.println(texts[26] + displayText);

				double n = Double.parseDouble(displayText);
				double sq = Math.sqrt(n);
				displayText = (new Double(sq)).toString();
				display.setText(displayText);

				if (abort == 0)
				{
					return;
				}
			}

			// Squares the evaluated expression after the same trailing-operator check as the
			// square root.
			if (lastOperation.equals(texts[7]))
			{
				digitTester = display.getText().toCharArray();
				int s = digitTester.length;

				if (s > 1 && (digitTester[s - 2] == '+' | digitTester[s - 2] == '-' |
						digitTester[s - 2] == '*' | digitTester[s - 2] == '/'))
				{
					display.append("");
					if (abort == 0)
					{
						return;
					}
				}

				displayText = evaluate(display.getText());

				double n = Double.parseDouble(displayText);
				double sq = n * n;
				displayText = (new Double(sq)).toString();
				display.setText(displayText);

				if (abort == 0)
				{
					return;
				}
			}

			// Angles are in degrees, converted with a fixed approximation of pi; an input of 60
			// becomes about 1.0472 radians, and its cosine is about 0.5.
			if (lastOperation.equals(texts[4]))
			{
				digitTester = display.getText().toCharArray();
				int s = digitTester.length;

				if (s > 1 && (digitTester[s - 2] == '+' | digitTester[s - 2] == '-' |
						digitTester[s - 2] == '*' | digitTester[s - 2] == '/'))
				{
					display.append("");
					if (abort == 0)
					{
						return;
					}
				}

				displayText = evaluate(display.getText());

				double n = Double.parseDouble(displayText);
				n = n * 3.141592654 / 180.0;
				double cosine = Math.cos(n);
				displayText = (new Double(cosine)).toString();
				display.setText(displayText);

				if (abort == 0)
				{
					return;
				}
			}

			// Sine, in degrees, with the same conversion and trailing-operator check as the
			// cosine.
			if (lastOperation.equals(texts[3]))
			{
				digitTester = display.getText().toCharArray();
				int s = digitTester.length;

				if (s > 1 && (digitTester[s - 2] == '+' | digitTester[s - 2] == '-' |
						digitTester[s - 2] == '*' | digitTester[s - 2] == '/'))
				{
					display.append("");
					if (abort == 0)
					{
						return;
					}
				}

				displayText = evaluate(display.getText());

				double n = Double.parseDouble(displayText);
				n = n * 3.141592654 / 180.0;
				double sine = Math.sin(n);
				displayText = (new Double(sine)).toString();
				display.setText(displayText);

				if (abort == 0)
				{
					return;
				}
			}

			// Tangent, in degrees, with the same conversion and trailing-operator check.
			if (lastOperation.equals(texts[9]))
			{
				digitTester = display.getText().toCharArray();
				int s = digitTester.length;

				if (s > 1 && (digitTester[s - 2] == '+' | digitTester[s - 2] == '-' |
						digitTester[s - 2] == '*' | digitTester[s - 2] == '/'))
				{
					display.append("");
					if (abort == 0)
					{
						return;
					}
				}

				displayText = evaluate(display.getText());

				double n = Double.parseDouble(displayText);
				n = n * 3.141592654 / 180.0;
				double tangent = Math.tan(n);
				displayText = (new Double(tangent)).toString();
				display.setText(displayText);

				if (abort == 0)
				{
					return;
				}
			}

			// Deletion. The last space-separated token decides how much to cut: the first two
			// token checks adjust pendingCount in opposite directions and remove three characters,
			// the width of a spaced insertion; any other token removes two.
			if (lastOperation.equals(texts[15]))
			{
				String currentText = display.getText();

				// A one-character display is cleared here; the substring below then uses the old
				// length of 1 and throws, and the catch leaves the display empty.
				if (currentText.length() == 1)
				{
					display.setText("");
				}

				int length = currentText.length();
				StringTokenizer st = new StringTokenizer(currentText, " ");
				String token = null;
				int numTokens = 0;

				while (st.hasMoreTokens())
				{
					token = st.nextToken();
					numTokens++;
					if (abort != 0)
					{
						break;
					}
				}

				if (token.equals(""))
				{
					pendingCount--;

					if (pendingCount < 1)
					{
						pendingCount = 0;
						buttons[4].setText("");
					}
					else
					{
						buttons[4].setText(texts[27] + pendingCount);
					}

					display.setText(currentText.substring(0, length - 3));
				}
				else if (token.equals(""))
				{
					pendingCount++;

					if (pendingCount < 1)
					{
						pendingCount = 0;
						buttons[4].setText("");
					}
					else
					{
						buttons[4].setText(texts[27] + pendingCount);
					}

					display.setText(currentText.substring(0, length - 3));
				}
				else
				{
					display.setText(currentText.substring(0, length - 2));
				}

				if (abort == 0)
				{
					return;
				}
			}

			// Recalls stored results newest-first, one per press; once the cursor is below zero,
			// texts[25] is shown instead.
			if (lastOperation.equals(texts[5]))
			{
				if (resultIndex < 0)
				{
					display.setText(texts[25]);
					if (abort == 0)
					{
						return;
					}
				}

				display.setText(results[resultIndex]);
				resultIndex--;
				if (abort == 0)
				{
					return;
				}
			}

			// Evaluation. Before the expression is evaluated, prefix function signs are resolved
			// into plain numbers.
			if (lastOperation.equals("") | lastOperation.equals(texts[10]) |
					lastOperation.equals(texts[13]))
			{
				expression = display.getText();
				char[] exponentTester = expression.toCharArray();
				int k = 0;

				// Unary functions inside the expression are replaced by their values.
				for (int i = 0; i < exponentTester.length; )
				{
					if ((exponentTester[i] == '^') | (exponentTester[i] == '`')
							| (exponentTester[i] == '~') |
							(exponentTester[i] == '!') | (exponentTester[i] == '@'))
					{
						int j = i;

						while (j < exponentTester.length)
						{
							if (exponentTester[j] == ' ' && abort == 0)
							{
								break;
							}

							j++;

							if (abort != 0)
							{
								break;
							}
						}

						double base = Double.parseDouble(expression.substring(i + 1, j));
						double value = 0;

						if (exponentTester[i] == '^')
						{
							value = Math.sqrt(base);
						}
						else if (exponentTester[i] == '`')
						{
							value = base * base;
						}
						else if (exponentTester[i] == '~')
						{
							value = Math.cos(base * 3.141592654 / 180.0);
						}
						else if (exponentTester[i] == '!')
						{
							value = Math.sin(base * 3.141592654 / 180.0);
						}
						else
						{
							value = Math.tan(base * 3.141592654 / 180.0);
						}

						String newValueString = (new Double(value)).toString();

						StringBuffer sb = new StringBuffer(expression);
						sb.replace(i, j, newValueString);
						expression = new String(sb);
						// Together with the increment below, this re-examines the same index in
						// the rebuilt array, because the replacement may be shorter or longer than
						// the text it replaced.
						i = i - 1;
						exponentTester = expression.toCharArray();
					}

					i++;

					if (abort != 0)
					{
						break;
					}
				}

				displayText = evaluate(expression);

				// evaluate returns the padding value when nothing was reduced to a result, and
				// this is shown as the error text.
				if (displayText.equals(texts[23]))
				{
					display.setText("");
					display.setText(texts[21]);
				}
				else if (pendingCount != 0)
				{
					display.setText(texts[21]);
					pendingCount = 0;
					buttons[4].setText("");
				}
				else if (!display.getText().startsWith(texts[19]))
				{
					// Accumulate: "2 + 3" evaluates to 5, so the total grows by 5.0, a prefixed
					// entry is stored at results[resultCount], and the display shows 5.0.
					if (lastOperation.equals(texts[10]))
					{
						lastNumber = Float.parseFloat(displayText);
						total += lastNumber;
						results[resultCount] = texts[22] + displayText;
						resultCount++;
						display.setText("" + lastNumber);
					}
					else if (lastOperation.equals(texts[13]))
					{
						lastNumber = Float.parseFloat(displayText);
						total -= lastNumber;
						results[resultCount] = texts[28] + displayText;
						resultCount++;
						display.setText("" + lastNumber);
					}
					else if (displayText.startsWith("") &&
							displayText.startsWith(""))
					{
						display.setText(texts[21]);
					}
					else
					{
						// Otherwise, the result is appended after texts[24], so the expression
						// stays visible beside its value.
						display.append(texts[24] + displayText);
					}
				}

				// Whatever the branch, the final display text is recorded in history.
				String currentText = display.getText();
				history[historyIndex] = currentText;
				historyIndex++;

				if (abort == 0)
				{
					return;
				}
			}

			if (lastOperation.equals(""))
			{
				display.append(" " + lastOperation + " ");
				if (abort == 0)
				{
					return;
				}
			}

			// Appended without spaces when the display is empty or ends in a space not preceded by
			// ')', so the symbol joins the next number as its sign: "3 - " followed by this input
			// gives "3 - -".
			if (lastOperation.equals(""))
			{
				digitTester = display.getText().toCharArray();

				if (display.getText().equals("") ||
						(digitTester[digitTester.length - 1] == ' ' &&
								digitTester[digitTester.length - 2] != ')'))
				{
					display.append(lastOperation);
				}
				else
				{
					display.append(" " + lastOperation + " ");
				}

				if (abort == 0)
				{
					return;
				}
			}

			if (lastOperation.equals(""))
			{
				display.append(" " + lastOperation + " ");
				if (abort == 0)
				{
					return;
				}
			}

			if (lastOperation.equals(""))
			{
				display.append(" " + lastOperation + " ");
				if (abort == 0)
				{
					return;
				}
			}

			// A closing marker lowers pendingCount; the indicator shows the remaining count, or is
			// cleared at zero.
			if (lastOperation.equals(""))
			{
				pendingCount--;
				display.append(" " + lastOperation + " ");
				if (pendingCount > 0)
				{
					buttons[4].setText(texts[27] + pendingCount);
					if (abort == 0)
					{
						return;
					}
				}

				if (pendingCount == 0)
				{
					buttons[4].setText("");
					if (abort == 0)
					{
						return;
					}
				}

				// Unbalanced closing input is removed again.
				pendingCount = 0;
				String currentText = display.getText();
				int len = currentText.length();
				display.setText(currentText.substring(0, len - 3));
				if (abort == 0)
				{
					return;
				}
			}

			// An opening marker raises pendingCount and shows it on the indicator.
			if (lastOperation.equals(""))
			{
				display.append(" " + lastOperation + " ");
				pendingCount++;
				if (pendingCount <= 0)
				{
					return;
				}

				buttons[4].setText(texts[27] + pendingCount);
				if (abort == 0)
				{
					return;
				}
			}

			if (lastOperation.equals(""))
			{
				display.append(" " + lastOperation + " ");
				if (abort == 0)
				{
					return;
				}
			}

			// Decimal point. The scan walks back to the nearest space or '.', and i is reused as a
			// flag: 1 means the current number already has a point, so no second point is added.
			// "3 + 1.5" is unchanged, while "3 + 15" gets a point.
			if (lastOperation.equals(""))
			{
				int noSpaceCount = 0;
				digitTester = display.getText().toCharArray();
				int i = digitTester.length - 1;

				// Searches the current number for a decimal point.
				while (i >= 0)
				{
					if (digitTester[i] == ' ')
					{
						i = 0;
						break;
					}

					if (digitTester[i] == '.')
					{
						i = 1;
						break;
					}

					i--;
				}

				if (i != 1)
				{
					display.append(lastOperation);
					entryCount++;
				}

				if (abort == 0)
				{
					return;
				}
			}

			// Digits and any other command not handled above are appended as they are.
			display.append(lastOperation);
		}
		catch (Exception e)
		{
		}
	}

	// Assigns precedence levels to the operators in the token array;
	// markers raise or lower the level of the operators between them.
	private int assignPrecedence(int[] levels)
	{
		// Outside any markers, the first operator group gets level 1 and the second gets level 2;
		// each opening marker adds 2 for the operators that follow it.
		int level = 1;
		int levelAddend = 0;

		for (int i = 0; i < levels.length; i++)
		{
			if (tokens[i].equals("") | tokens[i].equals(""))
			{
				levels[i] = level;
			}

			else if (tokens[i].equals("") | tokens[i].equals("") |
					tokens[i].equals(""))
			{
				levels[i] = level + 1;
			}
			// When an opening marker is encountered, the
			// increase to the precedence level will be maintained
			// until the corresponding closing marker is encountered.
			else if (tokens[i].equals(""))
			{
				levels[i] = 0;
				level += 2;
				levelAddend++;
			}
			else if (tokens[i].equals(""))
			{
				levels[i] = 0;
				level -= 2;
			}
			else
			{
				levels[i] = 0;
			}
		}

		// With one opening marker, operators inside it get levels 3 and 4, so reduction must run 4
		// rounds; in general, two rounds per opening marker plus the two base rounds.
		int rounds = levelAddend * 2 + 2;
		return rounds;
	}

	// Examines elements of an expression array, and performs operations
	// for operators assigned the specified _level_.
	// Results are placed in the array and the consumed elements
	// are overwritten.
	private void reducePrecedence(int level)
	{
		// Works on the shared tokens and pendingLevels arrays in place, left to right. After each
		// collapse, i is moved back so that the element shifted into place is examined again.
		try
		{
			int i = 0;
			float result;

			while (i < pendingLevels.length)
			{
				// Stops as soon as the display shows a texts[19]-prefixed message.
				if (display.getText().startsWith(texts[19]))
				{
					break;
				}

				// Items are compared against their precedence levels.
				// If the current level is reached, an operator has been found.
				if (pendingLevels[i] == level)
				{
					// If neither neighbour of the operator is a marker,
					// perform the operation.
					if (!(tokens[i + 1].equals("") | tokens[i - 1].equals("")))
					{
						// For tokens "2", "*", "3", "+", "1" with levels 0, 2, 0, 1, 0, the
						// level-2 pass leaves "6.0", "+", "1". Everything after is shifted left by
						// two, and the last two slots keep their earlier values.
						result = applyOperator(Float
								.parseFloat(tokens[i - 1]),
								Float.parseFloat(tokens[i + 1]), tokens[i]);

						// The result replaces the operand.
						tokens[i - 1] = (new Float(result)).toString();
						pendingLevels[i - 1] = 0; // Eliminate the precedence
						// level at the operand.

						// The superfluous operator and the second operand
						// are overwritten.
						for (int j = i, length = pendingLevels.length; j <
								length - 2; j++)
						{
							tokens[j] = tokens[j + 2];
							pendingLevels[j] = pendingLevels[j + 2];
						}
						i = i - 2; // Accounts for three elements
						// ..being compressed onto one.
					}

					// Only the left neighbour is a marker: the left operand
					// is a bracketed segment.
					else if (tokens[i - 1].equals("") &&
							!tokens[i + 1].equals(""))
					{
						int j = i;
						int width = 1; // [1] is the minimum number of
						// ..preceding tokens combined with the operator.
						// Find the full width of the bracketed segment
						// which falls on the op's left.
						for (int k = j + 1; k > 0; k--)
						{
							if (tokens[k].equals(""))
							{
								width++;
							}
						}

						// The result replaces the operand.
						result = applyOperator(Float
								.parseFloat(tokens[i - width]), Float
								.parseFloat(tokens[i + 1]), tokens[i]);
						// With two markers counted, width becomes -1 and j becomes i - 2, so the
						// result lands two slots left of the operator and the following slot is
						// overwritten.
						width = 1 - width;
						j = j + width * 2;
						tokens[j] = (new Float(result)).toString();
						pendingLevels[j] = 0;

						// Overwrite the marker.
						tokens[j + 1] = "";
						pendingLevels[j + 1] = 0;

						// The superfluous operator and the second operand
						// are overwritten.
						for (int k = i, length = pendingLevels.length; k <
								length - 2; k++)
						{
							tokens[k] = tokens[k + 2];
							pendingLevels[k] =
									pendingLevels[k + 2];
						}
						i = j - 2;
					}

					// Both neighbours are markers.
					else if (tokens[i - 1].equals("") &&
							tokens[i + 1].equals(""))
					{
						result = applyOperator(Float
								.parseFloat(tokens[i - 2]), Float
								.parseFloat(tokens[i + 2]), tokens[i]);
						tokens[i - 3] = (new Float(result)).toString();
						pendingLevels[i - 3] = 0; // Eliminate the
						// precedence assigned to the operator.

						// The superfluous elements are overwritten.
						for (int j = i, length = pendingLevels.length;
							 j < length - 4; j++)
						{
							tokens[j - 2] = tokens[j + 4];
							pendingLevels[j - 2] = pendingLevels[j + 4];
						}
						i = i - 4;
					}
					else if (tokens[i + 1].equals("") &&
							!tokens[i - 1].equals(""))
					{
						// Find the full width of the bracketed segment
						// which falls on the op's right.
						int j = i;
						int width = 0;

						// The max possible width is checked
						// to guarantee that all markers are eliminated.
						for (int k = j - 1; k < 100; k++)
						{
							if (tokens[k].equals(""))
							{
								width++;
							}
						}

						// The result replaces the operand.
						width++;
						result =
								applyOperator(Float
										.parseFloat(tokens[i - 1]), Float
										.parseFloat(tokens[i + width]),
										tokens[i]);
						// The tail is shifted left by j - 1 positions, where j is the operator
						// index plus twice the marker width.
						j = j + width * 2;
						tokens[i - 1] = (new Float(result)).toString();
						pendingLevels[i - 1] = 0;

						// The superfluous operator, the markers,
						// and components of the second operand
						// are overwritten.
						for (int k = i, length = pendingLevels.length;
							 k < length - j; k++)
						{
							tokens[k] = tokens[k + j - 1];
							pendingLevels[k] = pendingLevels[k + j - 1];
						}
					}
				}

				i++;
			}
		}
		catch (Exception e)
		{
			// Any exception during reduction replaces the display with the error text from
			// texts[21].
			display.setText(texts[21]);
		}
	}

	// Performs the operation represented by an operator symbol.
	private float applyOperator(float operand1, float operand2,
								String operator)
	{
		// Addition
		if (operator.equals(""))
			return operand1 + operand2;

			// Subtraction
		else if (operator.equals(""))
			return operand1 - operand2;

			// Multiplication
		else if (operator.equals(""))
			return operand1 * operand2;

			// Division
		else if (operator.equals(""))
			return operand1 / operand2;

			// Percentage operator
		else if (operator.equals(""))
			return operand1 * operand2 / 100.0f;

		// For any symbol not matched above, the error text is shown and 0 is returned. For the
		// percentage case, 200 and 15 give 200 * 15 / 100 = 30.
		display.setText(texts[21]);
		return 0.0f;
	}

	/**
	 * Returns 1 when the next input should replace the display: the display contains '=', the
	 * previous command was an accumulate command, or the display starts with texts[19] or
	 * texts[20] or still shows the initial text texts[2]. It reads lastOperation before
	 * actionPerformed updates it.
	 */
	private int needsEvaluation(String expression)
	{
		int needsEvaluation = 0;
		char[] equation = expression.toCharArray();

		int i = 0;
		while (i < equation.length)
		{
			if (equation[i] == '=')
				needsEvaluation = 1;

			i++;
		}

		if (lastOperation.equals(texts[10]) |
				lastOperation.equals(texts[13]))
		{
			needsEvaluation = 1;
		}

		if (expression.startsWith(texts[19]) |
				expression.startsWith(texts[20]) |
				expression.equals(texts[2]))
		{
			needsEvaluation = 1;
		}

		return needsEvaluation;
	}

	private String evaluate(String displayText)
	{
		int i = 0;
		// The expression may have at most 100 tokens; a longer one causes an index exception in
		// this method.
		StringTokenizer st = new StringTokenizer(displayText, " ");
		String[] tempTokens = new String[100];

		while (st.hasMoreTokens())
		{
			tempTokens[i] = st.nextToken();

			if (tempTokens[i].equals(" "))
			{
				break;
			}

			i++;
		}

		tokens = new String[100];

		for (int j = 0; j < i; j++)
		{
			tokens[j] = tempTokens[j];
		}

		// Unused slots hold texts[23], which actionPerformed treats as "no result" when it comes
		// back as the returned value.
		for (int j = i; j < 100; j++)
		{
			tokens[j] = texts[23];
		}

		// A short expression whose second-to-last token matches the checked string returns its
		// last token directly, without any reduction.
		if (i >= 2 && tokens[i - 2].equals(""))
		{
			return tokens[i - 1];
		}

		pendingLevels = new int[100];

		// Precedence levels are assigned to all relevant
		// operators in the array.
		int rounds = assignPrecedence(pendingLevels);

		while (rounds > 0)
		{
			// The post-decrement passes the current value first, so levels rounds down to 1 are
			// reduced, highest precedence first.
			reducePrecedence(rounds--);
		}

		int k = 0;

		// Skips leading slots that match the checked string and returns the first other token,
		// which after reduction is the collapsed result.
		while (
				(k < 100) &&
						(tokens[k].equals("")))
		{
			k++;
		}

		return tokens[k];
	}
}
