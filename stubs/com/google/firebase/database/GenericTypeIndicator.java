// Stands in for Firebase Realtime Database's com.google.firebase.database.GenericTypeIndicator: subclassed to capture a generic type for DataSnapshot.getValue.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
