/*
 * Opens the Paper storage book named loggedin for callers to read and write.
 */
package lu.zalrilin.app;

import io.paperdb.Book;
import io.paperdb.Paper;

public class LoggedInStore {

    public static Book book() {
        return Paper.book("loggedin");
    }

}
