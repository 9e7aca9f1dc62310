// Stand-in for Firebase's ktx entry object (firebase-common-ktx is not served): the receiver of Firebase.crashlytics.
package com.google.firebase.ktx

object Firebase
