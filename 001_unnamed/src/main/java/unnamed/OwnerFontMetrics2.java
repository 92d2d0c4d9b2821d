/*
 * FontMetrics for the given font that also holds the CertificatePrintable it was made for.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

class OwnerFontMetrics2 extends FontMetrics {

	OwnerFontMetrics2(final CertificatePrintable owner, Font theFont) {
		super(theFont);
		this.owner = owner;
	}
	
	private static final long serialVersionUID = 1L;

	final CertificatePrintable owner;

}
