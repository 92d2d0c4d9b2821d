package unnamed;

// Table window of MainPanel's numbered summaries: the rows handed in, with print and close.
public class ResultsFrame extends DetailFrame {
	private static final long serialVersionUID = 1L;

	public ResultsFrame(Object[][] rows) {
		super(null, "", (String[]) null);
		model.setColumnCount(rows.length > 0 ? rows[0].length : 0);
		for (Object[] row : rows)
			model.addRow(row);
	}
}
