// Stand-in for the help system API: the map of help ids to topic URLs of a help set.
package javax.help;

import java.net.URL;

public interface Map {
    boolean isValidID(String id, HelpSet hs);

    URL getURLFromID(ID id);

    /** A help id within a help set. */
    final class ID {
        public final String id;
        public final HelpSet hs;

        private ID(String id, HelpSet hs) {
            this.id = id;
            this.hs = hs;
        }

        /** Null when the id is null or not in the help set's map. */
        public static ID create(String id, HelpSet hs) {
            if (id == null || hs == null || !hs.getCombinedMap().isValidID(id, hs)) {
                return null;
            }
            return new ID(id, hs);
        }

        public String toString() {
            return id;
        }
    }
}
