// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served); the in-memory
// tree never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
