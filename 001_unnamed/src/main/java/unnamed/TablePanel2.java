/*
 * Builds a scrollable JTable from rows fetched through DataLoader for a table name, filter field
 * and value. createTable first loads column names and rows, then rewrites cells whose column names
 * start with certain prefixes. It prepends a 1-based row-number column, sets a 200-pixel minimum
 * width and hides some columns depending on the table name, then styles the grid, font and row
 * height. The table, rows and column names are held in static fields, so a later call overwrites
 * what an earlier one stored. The constructor places the table in a scroll pane sized from the
 * screen.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePanel2 extends JPanel {
	private static final long serialVersionUID = 1L;
	public static Object[][] data;
	public static String[] columnNames;
	public static JTable table;
	private static JScrollPane jp;
	/**
	 * Lookup values filled once at class load. createTable compares them with table and column
	 * names and uses them as the row-number header, a cell prefix, a fetch argument and the font
	 * name.
	 */
	private static final String[] strings;
	static {
		final String[] s = new String[19];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		s[16] = decode("");
		s[17] = decode("");
		s[18] = decode("");
		strings = s;
	}
	// Reverses the XOR obfuscation of a string literal
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		int index = 0;
		// The guard is needed because the do-while body runs before its condition is tested, so a
		// zero-length input would otherwise index past the array.
		if (length > 0) do {
			final char key;
			switch (index % 5) {
				case 0: {
					key = 'k';
					break;
				}
				case 1: {
					key = 'r';
					break;
				}
				case 2: {
					key = 'i';
					break;
				}
				case 3: {
					key = '\u0018';
					break;
				}
				default: {
					key = '\u001f';
					break;
				}
			}
			chars[index] ^= key;
			++index;
		} while (index < length);
		return new String(chars).intern();
	}
	/**
	 * Replaces the shared static table. The horizontal scrollbar is always shown because most
	 * table names switch auto-resize off, so the 200-pixel columns can run wider than the view.
	 */
	public TablePanel2(final String tableName, final String field, final String value) {
		TablePanel2.table = createTable(tableName, field, value);
		TablePanel2.jp = new JScrollPane(TablePanel2.table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.setLayout(new BorderLayout());
		this.add(TablePanel2.jp);
		// The preferred size is the screen size less 100 pixels of width and 350 of height, so a
		// 1920x1080 screen gives 1820x730.
		final int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		final int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		TablePanel2.jp.setPreferredSize(new Dimension(width - 100, height - 350));
	}
	public static JTable createTable(final String tableName, final String field, final String value) {
		columnsConfigured: {
			try {
				// The flag is read once. When it is zero, every loop runs to the end and a
				// matching table-name branch jumps straight to styling. When it is nonzero, each
				// loop stops after its first pass and the name branches fall through to the next
				// test.
				final int flag = DataLoader.controlFlag;
				try {
					final DataLoader databaseAccess2 = new DataLoader();
					try {
						TablePanel2.columnNames = databaseAccess2.getColumnNames(tableName, "");
						rowsLoaded: {
							try {
								// For the table named by strings[17], strings[8] is passed as the
								// fetch's fourth argument. For any other table, or when the flag
								// is nonzero, the rows are fetched again with the first column
								// name in that position.
								if (tableName.equals(TablePanel2.strings[17])) {
									TablePanel2.data = databaseAccess2.getTableRows(tableName, field, value, TablePanel2.strings[8]);
									if (flag == 0) {
										break rowsLoaded;
									}
								}
								TablePanel2.data = databaseAccess2.getTableRows(tableName, field, value, TablePanel2.columnNames[0]);
							}
							catch (Exception ex) {
								throw ex;
							}
						}
						for (int i = 0; i < TablePanel2.data.length; ++i) {
							for (int j = 0; j < TablePanel2.columnNames.length; ++j) {
								try {
									// A column whose name starts with strings[0] has strings[10]
									// prepended to each cell's text. A null cell there throws, and
									// the whole load falls into the fallback below.
									if (TablePanel2.columnNames[j].startsWith(TablePanel2.strings[0])) {
										TablePanel2.data[i][j] = TablePanel2.strings[10] + TablePanel2.data[i][j].toString();
									}
								}
								catch (Exception ex2) {
									throw ex2;
								}
								// Date formatting runs only for a column that does not start with
								// strings[11], does start with strings[14], and holds a non-null
								// cell. A column matching both strings[0] and strings[14] is
								// prefixed first and then formatted.
								nextCell: {
									try {
										if (TablePanel2.columnNames[j].startsWith(TablePanel2.strings[11])) {
											break nextCell;
										}
									}
									catch (Exception ex3) {
										throw ex3;
									}
									try {
										if (!TablePanel2.columnNames[j].startsWith(TablePanel2.strings[14])) {
											break nextCell;
										}
										try {
											if (TablePanel2.data[i][j] == null) {
												break nextCell;
											}
										}
										catch (Exception ex4) {
											throw ex4;
										}
									}
									catch (Exception ex5) {
										throw ex5;
									}
									TablePanel2.data[i][j] = databaseAccess2.formatDate(TablePanel2.data[i][j].toString());
								}
								if (flag != 0) {
									break;
								}
							}
							if (flag != 0) {
								break;
							}
						}
					}
					catch (Exception ex6) {
						throw ex6;
					}
				}
				catch (Exception ex7) {
					// If loading or rewriting fails, the rows become empty and a message window
					// shows the exception text. A new blank, unstyled JTable is returned without
					// being stored in the static table field.
					TablePanel2.data = new Object[0][];
					new MessageFrame2(ex7.toString()).setVisible(true);
					return new JTable();
				}
				// Both arrays are one column wider than the data. Header 0 and cell column 0 hold
				// the row number, so data column j lands in column j+1.
				final String[] headers = new String[TablePanel2.columnNames.length + 1];
				final Object[][] cells = new Object[TablePanel2.data.length][TablePanel2.columnNames.length + 1];
				headers[0] = TablePanel2.strings[2];
				headersCopied: {
					try {
						for (int k = 1; k < headers.length; ++k) {
							headers[k] = TablePanel2.columnNames[k - 1];
							if (flag == 0) {
								continue;
							}
							break;
						}
						break headersCopied;
					}
					catch (Exception ex8) {
						throw ex8;
					}
				}
				for (int l = 0; l < TablePanel2.data.length; ++l) {
					// The row number is 1-based text, so row index 0 shows "1".
					cells[l][0] = "" + (l + 1);
					for (int col = 1; col < TablePanel2.columnNames.length + 1; ++col) {
						cells[l][col] = TablePanel2.data[l][col - 1];
						if (flag != 0) {
							break;
						}
					}
					if (flag != 0) {
						break;
					}
				}
				TablePanel2.table = new JTable(new DefaultTableModel(cells, headers));
				final TableColumnModel columnModel = TablePanel2.table.getColumnModel();
				final TableColumn[] columns = new TableColumn[headers.length];
				// The TableColumn objects are kept by model index. removeColumn removes by object,
				// so later indices still refer to model positions even after earlier removals
				// shift the view.
				for (int index = 0; index < headers.length; ++index) {
					columns[index] = columnModel.getColumn(index);
					columns[index].setMinWidth(200);
					if (flag != 0) {
						break;
					}
				}
				// The first table name that matches hides its columns from the view only; the
				// model keeps their data. Index k means data column k-1 because of the row-number
				// column. An index beyond the header count throws out of createTable to the
				// caller, since only the load step has a fallback.
				try {
					if (tableName.equals(TablePanel2.strings[5])) {
						TablePanel2.table.removeColumn(columns[2]);
						TablePanel2.table.removeColumn(columns[3]);
						if (flag == 0) {
							break columnsConfigured;
						}
					}
					try {
						if (tableName.equals(TablePanel2.strings[7])) {
							TablePanel2.table.removeColumn(columns[4]);
							TablePanel2.table.removeColumn(columns[5]);
							TablePanel2.table.removeColumn(columns[6]);
							TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
							if (flag == 0) {
								break columnsConfigured;
							}
						}
						try {
							if (tableName.equals(TablePanel2.strings[12])) {
								TablePanel2.table.removeColumn(columns[5]);
								TablePanel2.table.removeColumn(columns[6]);
								TablePanel2.table.removeColumn(columns[7]);
								TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
								if (flag == 0) {
									break columnsConfigured;
								}
							}
							try {
								if (tableName.equals(TablePanel2.strings[4])) {
									TablePanel2.table.removeColumn(columns[6]);
									TablePanel2.table.removeColumn(columns[7]);
									TablePanel2.table.removeColumn(columns[8]);
									TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
									if (flag == 0) {
										break columnsConfigured;
									}
								}
								try {
									if (tableName.equals(TablePanel2.strings[13])) {
										TablePanel2.table.removeColumn(columns[4]);
										TablePanel2.table.removeColumn(columns[5]);
										TablePanel2.table.removeColumn(columns[6]);
										if (flag == 0) {
											break columnsConfigured;
										}
									}
									try {
										if (tableName.equals(TablePanel2.strings[16])) {
											TablePanel2.table.removeColumn(columns[3]);
											TablePanel2.table.removeColumn(columns[4]);
											TablePanel2.table.removeColumn(columns[5]);
											if (flag == 0) {
												break columnsConfigured;
											}
										}
										try {
											if (tableName.equals(TablePanel2.strings[9])) {
												TablePanel2.table.removeColumn(columns[6]);
												TablePanel2.table.removeColumn(columns[7]);
												TablePanel2.table.removeColumn(columns[8]);
												if (flag == 0) {
													break columnsConfigured;
												}
											}
											try {
												if (tableName.equals(TablePanel2.strings[3])) {
													TablePanel2.table.removeColumn(columns[4]);
													TablePanel2.table.removeColumn(columns[5]);
													TablePanel2.table.removeColumn(columns[7]);
													TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
													if (flag == 0) {
														break columnsConfigured;
													}
												}
												try {
													if (tableName.equals(TablePanel2.strings[15])) {
														TablePanel2.table.removeColumn(columns[9]);
														TablePanel2.table.removeColumn(columns[10]);
														TablePanel2.table.removeColumn(columns[12]);
														TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
														if (flag == 0) {
															break columnsConfigured;
														}
													}
													try {
														if (tableName.equals(TablePanel2.strings[18])) {
															TablePanel2.table.removeColumn(columns[6]);
															TablePanel2.table.removeColumn(columns[7]);
															TablePanel2.table.removeColumn(columns[8]);
															TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
															if (flag == 0) {
																break columnsConfigured;
															}
														}
														try {
															if (tableName.equals(TablePanel2.strings[1])) {
																TablePanel2.table.removeColumn(columns[6]);
																TablePanel2.table.removeColumn(columns[7]);
																TablePanel2.table.removeColumn(columns[8]);
																TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
																if (flag == 0) {
																	break columnsConfigured;
																}
															}
															// Names that match no branch also get auto-resize
															// off. The strings[5], strings[13], strings[16] and
															// strings[9] branches exit before this line when the
															// flag is zero, so they keep the default resize
															// mode.
															TablePanel2.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
														}
														catch (Exception ex9) {
															throw ex9;
														}
													}
													catch (Exception ex10) {
														throw ex10;
													}
												}
												catch (Exception ex11) {
													throw ex11;
												}
											}
											catch (Exception ex12) {
												throw ex12;
											}
										}
										catch (Exception ex13) {
											throw ex13;
										}
									}
									catch (Exception ex14) {
										throw ex14;
									}
								}
								catch (Exception ex15) {
									throw ex15;
								}
							}
							catch (Exception ex16) {
								throw ex16;
							}
						}
						catch (Exception ex17) {
							throw ex17;
						}
					}
					catch (Exception ex18) {
						throw ex18;
					}
				}
				catch (Exception ex19) {
					throw ex19;
				}
			}
			catch (Throwable t) {
				throw t;
			}
		}
		// Styling is applied only on the success path. A row height of 30 leaves room for the
		// 16-point font.
		TablePanel2.table.setGridColor(new Color(0, 0, 130));
		TablePanel2.table.setShowGrid(true);
		TablePanel2.table.setFont(new Font(TablePanel2.strings[6], Font.PLAIN, 16));
		TablePanel2.table.setRowHeight(30);
		return TablePanel2.table;
	}
}
