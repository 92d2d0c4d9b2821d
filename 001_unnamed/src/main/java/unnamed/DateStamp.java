/*
 * Formats the current moment as text with SimpleDateFormat. Two methods take their patterns from a
 * decoded string array, print the result to standard output and return it upper-cased.
 * getTimeStamp uses a fixed day/month/year, 24-hour pattern and skips both of those steps. Every
 * call overwrites the shared static stamp field.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateStamp {

   static String stamp;

   public static String getDateStamp() {
      Date date = new Date();
      stamp = new SimpleDateFormat(strings[1]).format(date);
      System.out.println(stamp);
      return stamp.toUpperCase();
   }

   public static String getAltDateStamp() {
      Date date = new Date();
      stamp = new SimpleDateFormat(strings[0]).format(date);
      System.out.println(stamp);
      return stamp.toUpperCase();
   }

   public static String getTimeStamp() {
      // HH gives hours 00 to 23. The value is returned as formatted, without upper-casing.
      stamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
      return stamp;
   }
   private static final String strings[];

   static {
      String encoded[] = {
            "", ""
      };
      String decoded[] = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      strings = decoded;
   }

   // reverses the XOR applied to the stored string literals
   private static String decode(String encodedString) {
      // Uses the same position-modulo-5 XOR as the other classes but with its own key cycle, so
      // text encoded for another class decodes differently here.
      char chars[] = encodedString.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
         int key;
         switch (pos % 5) {
         case 0:
            key = 38;
            break;
         case 1:
            key = 46;
            break;
         case 2:
            key = 107;
            break;
         case 3:
            key = 22;
            break;
         default:
            key = 112;
            break;
         }
         chars[pos] = (char) (chars[pos] ^ key);
      }
      return new String(chars).intern();
   }
}
