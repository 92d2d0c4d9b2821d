package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * A Class to cover all the Localized data for the Wizard buttons
 */
public class resourceWizard extends ListResourceBundle {
    
   /**
    * Returns the static array, read once on first lookup.
    */
   public Object[][] getContents() {
      return contents;
   }

   /**
    * The arrow characters in "< Back" and "Next >" are part of the label text. Translations keep
    * them to show direction.
    */
   static final Object[][] contents = {

// LOCALIZE THIS

                {"Button_Back", "< Back"},
                {"Button_Next", "Next >"},
                {"Button_Finish", "Finish"},
                {"Button_Cancel", "Cancel"},
                {"Button_Help", "Help"}
// END OF LOCALIZATION

        };
}
