/*
 * Loads each listed class with its static initialisers run, then calls every static method it
 * declares that takes one String and returns a String, with an empty argument, and expects an
 * empty result; a failure names the class and method.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.junit.jupiter.api.Test;

/** The masked string tables hold empty literals: each class must still load, and each decoder give "" for "". */
class HiddenTextTablesTest {

	static final String[] CLASSES = {"ChooserFrame", "EntryFrame", "FilePrinter", "MainPanel2", "RecordEditorFrame2",
			"ReservationFormFrame", "CombinedPrintable", "DataTableFrame", "DataTableFrame2", "EntryFrame2", "EntryFrame3",
			"PhotoFrame", "QueryTableFrame", "ReportCard", "ReportPanel", "ReportPanel3", "ResultWindow", "TablePanel2"};

	@Test
	void classesWithEmptyTablesLoadAndDecodeEmptyTexts() throws Exception {
		for (String name : CLASSES) {
			// Passing true initialises the class here, so a static initialiser that fails on an
			// empty table makes the test error.
			Class<?> type = Class.forName("unnamed." + name, true, getClass().getClassLoader());
			for (Method m : type.getDeclaredMethods()) {
				if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == String.class
						&& m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
					// Private decoders are reached through setAccessible, and the null receiver
					// works because only static methods pass the filter.
					m.setAccessible(true);
					assertEquals("", m.invoke(null, ""), name + "." + m.getName());
				}
			}
		}
	}
}
