package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;

// FontMetrics subclass, since its constructor is protected
class OwnedFontMetrics extends FontMetrics {
   private static final long serialVersionUID = 1L;
   final CertificatePrintable owner;

   OwnedFontMetrics(CertificatePrintable cp, Font f) {
      super(f);
      this.owner = cp;
   }
}
