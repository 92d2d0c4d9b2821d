package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Printable receipt or report page: the first header value as title, each
 * header name with its value, then the three detail texts at the end
 * (payment report of MainFrame, record detail of MainPanel, reservation
 * receipt of ReservationFormFrame).
 */
class ReportPrintable implements Printable {

	final String[] names, values;
	final String first, second, third;

	ReportPrintable(String[] names, String[] values, String first, String second, String third) {
		this.names = names == null ? new String[0] : names;
		this.values = values == null ? new String[0] : values;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	String[] lines() {
		String[] lines = new String[names.length + 3];
		for (int i = 0; i < names.length; i++)
			lines[i] = TextPanel.text(names[i]) + ": " + (i < values.length ? TextPanel.text(values[i]) : "");
		lines[names.length] = TextPanel.text(first);
		lines[names.length + 1] = TextPanel.text(second);
		lines[names.length + 2] = TextPanel.text(third);
		return lines;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		return TextPanel.printLines(g, pf, pageIndex, "", lines());
	}
}
