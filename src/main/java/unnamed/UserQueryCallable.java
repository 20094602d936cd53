/*
 * Runs one of four fixed SELECT queries over the users table, chosen by the integer given at
 * construction, and turns every result row into a User. Each branch prepares a statement on the
 * connection passed to call and looks up column indexes by name. It then steps through the rows,
 * passes the user_data, profile and avatar text through the DAO's converters, and closes the
 * cursor in a finally block whether reading succeeds or fails. The four branches differ only in
 * their SQL filter and ordering.
 */
package unnamed;

import cu.ticket.reminder.models.Avatar;
import cu.ticket.reminder.models.Profile;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.models.UserData;

import java.util.ArrayList;

public final class UserQueryCallable implements Callable {

    /**
     * Selects the query: 0 gives rows with status 0; 1 gives all rows; 2 gives all rows ordered by
     * email descending; any other value gives rows with status 1.
     */
    public final int queryType;

    /**
     * Supplies only the converters that parse stored text columns into model objects; no query
     * method of the DAO is called here.
     */
    public final UserDao database;

    public UserQueryCallable(UserDao database, int i) {
        queryType = i;
        this.database = database;
    }

    @Override
    public final Object call(Object obj) {
        switch (queryType) {
            case 0:
                DatabaseConnection dbConnection = (DatabaseConnection) obj;
                // Filters on status = 0, so every User built in this branch gets a false status
                // flag.
                QueryCursor sqlQuery = dbConnection.prepare("SELECT * FROM users where status = 0");
                try {
                    // Indexes are looked up by column name once, before stepping, rather than
                    // assumed from the column order of SELECT *, so every row read uses these
                    // fixed positions.
                    int emailIndex = CursorColumns.columnIndexOf(sqlQuery, "email");
                    int passwordIndex = CursorColumns.columnIndexOf(sqlQuery, "password");
                    int userDataIndex = CursorColumns.columnIndexOf(sqlQuery, "user_data");
                    int profileIndex = CursorColumns.columnIndexOf(sqlQuery, "profile");
                    int avatarIndex = CursorColumns.columnIndexOf(sqlQuery, "avatar");
                    int statusIndex = CursorColumns.columnIndexOf(sqlQuery, "status");
                    int statusMsgIndex = CursorColumns.columnIndexOf(sqlQuery, "status_msg");
                    ArrayList arrayList = new ArrayList();
                    // step moves to the next row and returns false after the last one, which ends
                    // the loop; a query with no rows skips the loop and returns the empty list.
                    while (sqlQuery.step()) {
                        // Email and password are read directly, without the isNull check used for
                        // the other text columns.
                        String email = sqlQuery.getText(emailIndex);
                        String password = sqlQuery.getText(passwordIndex);
                        // A SQL NULL becomes a Java null, and that null is passed on to the
                        // converter.
                        String userData = sqlQuery.isNull(userDataIndex) ? null : sqlQuery.getText(userDataIndex);
                        // Starts as true; only a stored status equal to 0 after narrowing clears
                        // it, so 1 or any other nonzero value yields true.
                        boolean statusFlag = true;
                        UserData parsedUserData = database.converters.toUserData(userData);
                        // This variable first holds the profile column's text and is then reused
                        // for the avatar column, so the profile must be converted before the
                        // variable is overwritten.
                        String avatar = sqlQuery.isNull(profileIndex) ? null : sqlQuery.getText(profileIndex);

                        Profile profile = database.converters.toProfile(avatar);
                        avatar = sqlQuery.isNull(avatarIndex) ? null : sqlQuery.getText(avatarIndex);
                        Avatar parsedAvatar = database.converters.toAvatar(avatar);
                        // Status is read as a long and narrowed to int before the comparison; for
                        // example, a stored 4294967296 narrows to 0 and so yields false.
                        if (((int) sqlQuery.getLong(statusIndex)) == 0) {
                            statusFlag = false;
                        }
                        // status_msg may be null. The constructor takes the values in this order:
                        // email, password, user data, profile, avatar, flag, message.
                        arrayList.add(new User(email, password, parsedUserData, profile, parsedAvatar, statusFlag, sqlQuery.isNull(statusMsgIndex) ? null : sqlQuery.getText(statusMsgIndex)));
                    }
                    // Returning from inside try still runs finally, so the cursor is closed before
                    // the list reaches the caller.
                    return arrayList;
                } finally {
                    // Closing here also covers an exception from a converter or a column read, so
                    // a failing row does not leave the statement open.
                    sqlQuery.close();
                }
            case 1:
                DatabaseConnection dbConnection2 = (DatabaseConnection) obj;
                // No WHERE clause, so every user row is returned, in whatever order the database
                // yields.
                QueryCursor sqlQuery2 = dbConnection2.prepare("SELECT * FROM users ");
                try {
                    // The same column lookups and row mapping as the first branch; a change to the
                    // User layout has to be repeated in all four branches.
                    int emailIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "email");
                    int passwordIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "password");
                    int userDataIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "user_data");
                    int profileIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "profile");
                    int avatarIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "avatar");
                    int statusIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "status");
                    int statusMsgIndex2 = CursorColumns.columnIndexOf(sqlQuery2, "status_msg");
                    ArrayList arrayList2 = new ArrayList();
                    while (sqlQuery2.step()) {
                        String email2 = sqlQuery2.getText(emailIndex2);
                        String password2 = sqlQuery2.getText(passwordIndex2);
                        String userData2 = sqlQuery2.isNull(userDataIndex2) ? null : sqlQuery2.getText(userDataIndex2);
                        boolean statusFlag2 = true;
                        UserData parsedUserData2 = database.converters.toUserData(userData2);
                        String avatar2 = sqlQuery2.isNull(profileIndex2) ? null : sqlQuery2.getText(profileIndex2);
                        Profile profile2 = database.converters.toProfile(avatar2);
                        avatar2 = sqlQuery2.isNull(avatarIndex2) ? null : sqlQuery2.getText(avatarIndex2);
                        Avatar parsedAvatar2 = database.converters.toAvatar(avatar2);
                        // Status varies from row to row here, so each flag reflects that row's
                        // stored value.
                        if (((int) sqlQuery2.getLong(statusIndex2)) == 0) {
                            statusFlag2 = false;
                        }
                        arrayList2.add(new User(email2, password2, parsedUserData2, profile2, parsedAvatar2, statusFlag2, sqlQuery2.isNull(statusMsgIndex2) ? null : sqlQuery2.getText(statusMsgIndex2)));
                    }
                    return arrayList2;
                } finally {
                    // The cursor is closed on both normal return and exception, as in the other
                    // branches.
                    sqlQuery2.close();
                }
            case 2:
                DatabaseConnection dbConnection3 = (DatabaseConnection) obj;
                // The list keeps the database's sort order, emails descending.
                QueryCursor sqlQuery3 = dbConnection3.prepare("SELECT * FROM users ORDER BY email DESC ");
                try {
                    int emailIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "email");
                    int passwordIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "password");
                    int userDataIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "user_data");
                    int profileIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "profile");
                    int avatarIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "avatar");
                    int statusIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "status");
                    int statusMsgIndex3 = CursorColumns.columnIndexOf(sqlQuery3, "status_msg");
                    ArrayList arrayList3 = new ArrayList();
                    while (sqlQuery3.step()) {
                        String email3 = sqlQuery3.getText(emailIndex3);
                        String password3 = sqlQuery3.getText(passwordIndex3);
                        String userData3 = sqlQuery3.isNull(userDataIndex3) ? null : sqlQuery3.getText(userDataIndex3);
                        boolean statusFlag3 = true;
                        UserData parsedUserData3 = database.converters.toUserData(userData3);
                        String avatar3 = sqlQuery3.isNull(profileIndex3) ? null : sqlQuery3.getText(profileIndex3);
                        Profile profile3 = database.converters.toProfile(avatar3);
                        avatar3 = sqlQuery3.isNull(avatarIndex3) ? null : sqlQuery3.getText(avatarIndex3);
                        Avatar parsedAvatar3 = database.converters.toAvatar(avatar3);
                        if (((int) sqlQuery3.getLong(statusIndex3)) == 0) {
                            statusFlag3 = false;
                        }
                        // The row mapping is identical to the other branches; only the ordering of
                        // rows differs.
                        arrayList3.add(new User(email3, password3, parsedUserData3, profile3, parsedAvatar3, statusFlag3, sqlQuery3.isNull(statusMsgIndex3) ? null : sqlQuery3.getText(statusMsgIndex3)));
                    }
                    return arrayList3;
                } finally {
                    sqlQuery3.close();
                }
            default:
                // Any queryType other than 0, 1 or 2 reaches this branch, including negative
                // values.
                DatabaseConnection dbConnection4 = (DatabaseConnection) obj;
                // Filters on status = 1, so every User built in this branch gets a true status
                // flag.
                QueryCursor sqlQuery4 = dbConnection4.prepare("SELECT * FROM users  where status = 1");
                try {
                    int emailIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "email");
                    int passwordIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "password");
                    int userDataIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "user_data");
                    int profileIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "profile");
                    int avatarIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "avatar");
                    int statusIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "status");
                    int statusMsgIndex4 = CursorColumns.columnIndexOf(sqlQuery4, "status_msg");
                    ArrayList arrayList4 = new ArrayList();
                    while (sqlQuery4.step()) {
                        String email4 = sqlQuery4.getText(emailIndex4);
                        String password4 = sqlQuery4.getText(passwordIndex4);
                        String userData4 = sqlQuery4.isNull(userDataIndex4) ? null : sqlQuery4.getText(userDataIndex4);
                        boolean statusFlag4 = true;
                        UserData parsedUserData4 = database.converters.toUserData(userData4);
                        String avatar4 = sqlQuery4.isNull(profileIndex4) ? null : sqlQuery4.getText(profileIndex4);
                        Profile profile4 = database.converters.toProfile(avatar4);
                        avatar4 = sqlQuery4.isNull(avatarIndex4) ? null : sqlQuery4.getText(avatarIndex4);
                        Avatar parsedAvatar4 = database.converters.toAvatar(avatar4);
                        if (((int) sqlQuery4.getLong(statusIndex4)) == 0) {
                            statusFlag4 = false;
                        }
                        arrayList4.add(new User(email4, password4, parsedUserData4, profile4, parsedAvatar4, statusFlag4, sqlQuery4.isNull(statusMsgIndex4) ? null : sqlQuery4.getText(statusMsgIndex4)));
                    }
                    return arrayList4;
                } finally {
                    // The cursor is closed here whether the loop finishes or throws.
                    sqlQuery4.close();
                }
        }
    }
}
