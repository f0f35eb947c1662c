/*
 * An empty FirebaseMessagingService subclass that inherits all of its behaviour unchanged.
 */
package com.fenrania.artvideo;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
}
