/*
 * Adds small Android UI helpers and some scratch values. Context gains a yes/no confirmation
 * dialog and a short toast, and View gains three one-call visibility setters. A raw JSON string
 * holds a sample failed response that lists connected devices, and a pair repeats its false flag
 * and its device count. A main function prints the results of filtering and searching a small
 * string list. None of the helpers keep state, but dialogs and toasts must be shown from a thread
 * with a Looper, normally the main thread.
 */
package com.fennotia.streamlytv.streamly.utilities

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.fennotia.streamlytv.R

/**
 * Shows a confirmation dialog where onClick runs only when the positive button is pressed, and
 * either button closes the dialog. The receiver should be a Context that can host a window, such
 * as an Activity, because showing a dialog from an application context generally fails with a
 * bad-token error.
 */
fun Context.showDialogs(message: String, onClick: () -> Unit) {
    // The builder is themed with R.style.CustomDialogTheme, so colours and fonts come from that
    // style resource and not from the app's default dialog theme.
    val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
    builder.setMessage(message)
    // Both button labels come from string resources, so they follow the device locale.
    builder.setPositiveButton(this.getString(R.string.yes))
    { di, _ ->
        onClick.invoke()
        // onClick runs first and cancel() closes the dialog afterwards. Using cancel instead of
        // dismiss would also fire a cancel listener, though none is set here.
        di.cancel()
    }
    // The negative button only closes the dialog and never calls onClick, so declining leaves the
    // caller's state unchanged.
    builder.setNegativeButton(getString(R.string.no))
    { di, _ ->
        di.cancel()
    }
    // create() builds the dialog from the settings made above, so anything set on the builder
    // after this line would not reach it.
    val dialog = builder.create()
    dialog.show()

}

/**
 * Uses LENGTH_SHORT, so the text shows for the system's short duration whatever the length of the
 * message.
 */
fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * GONE removes the view from layout, so its siblings can take over its space; inVisible keeps that
 * space instead.
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * INVISIBLE hides the view but keeps it in layout, so its size and position stay reserved and
 * nearby views do not shift.
 */
fun View.inVisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Sets VISIBLE, which undoes either gone() or inVisible().
 */
fun View.show() {
    this.visibility = View.VISIBLE
}


// Sample response for an account that has reached its device limit
val data = """{
    "success": false,
    "response_code": 479,
    "message": "Your account is in use on 20 devices. please stop playing on other devices to continue",
    "loggedindeviceinfolist": {
        "numofdevice": 20,
        "message": "Connected device found successfully",
        "data": [
            {
                "connected_devices": 1,
                "device_id": "12345",
                "device_name": "PostmanRuntime",
                "session_id": "8PvjbmlvQM",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "X6x79D6Rq9",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "ecded168-a2b4-5590-ac94-01764c70fdb5",
                "device_name": " in AndroidOS",
                "session_id": "rkJK6Wwvn1",
                "hotel_room": "Room19",
                "personaldevicename": "ab",
                "personaldeviceid": "kadvqqVv0y",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "ecded168-a2b4-5590-ac94-01764c70fdb5",
                "device_name": "PostmanRuntime",
                "session_id": "bLRV81LvPj",
                "hotel_room": null,
                "personaldevicename": "ab",
                "personaldeviceid": "kadvqqVv0y",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "5f7f5b2114d87bc2",
                "device_name": " in AndroidOS",
                "session_id": "KQRZ6lARDn",
                "hotel_room": "Room3",
                "personaldevicename": null,
                "personaldeviceid": "glr7pgZRqz",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "123455",
                "device_name": "PostmanRuntime",
                "session_id": "po7YVXAvgr",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "VAG7Gb9R9x",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "1234564",
                "device_name": "PostmanRuntime",
                "session_id": "olJDMo2Red",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "yolJDYPRed",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "b3130434d93929a2",
                "device_name": " in AndroidOS",
                "session_id": "eLJQN3jR13",
                "hotel_room": "Room13",
                "personaldevicename": null,
                "personaldeviceid": "Qqo7EddRma",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "12345646",
                "device_name": "PostmanRuntime",
                "session_id": "X3RxpZ3RLQ",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "NrkJKrxvn1",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "077fc361-47e4-5170-b77f-9c1545a6093d",
                "device_name": " in AndroidOS",
                "session_id": "YnvXraxR6N",
                "hotel_room": null,
                "personaldevicename": "userdevice",
                "personaldeviceid": "NrkJKVbvn1",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "43778",
                "device_name": "Safari in iOS",
                "session_id": "ydRmAQ9Rp2",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "wP5JzowR4M",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "123456",
                "device_name": "PostmanRuntime",
                "session_id": "zp7wm1EJoW",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "NKp78rYJBo",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "123456e",
                "device_name": "PostmanRuntime",
                "session_id": "XLJ0Golvx5",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "jKQRZg67Dn",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "6f05b658-3098-578c-b196-fc4785796b1e",
                "device_name": " in AndroidOS",
                "session_id": "QWvyZzdJoG",
                "hotel_room": null,
                "personaldevicename": "Sam",
                "personaldeviceid": "9X3RxBevLQ",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "17b7a7bb-6c00-5cb1-85cb-1fd71ecbf6ac",
                "device_name": " in AndroidOS",
                "session_id": "AG7Glr8v9x",
                "hotel_room": "Room16",
                "personaldevicename": "Office",
                "personaldeviceid": "qDLJPkjv4n",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "123456dd",
                "device_name": "PostmanRuntime",
                "session_id": "40vL6AWRPr",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "GydRmYkRp2",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "123456dddh",
                "device_name": "PostmanRuntime",
                "session_id": "po7YVnAvgr",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "83NRdVWvE2",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "fbe644ae50cd509d",
                "device_name": " in AndroidOS",
                "session_id": "advq8Vr70y",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "MAdvnEe7kP",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "53f7e0a36fb87b7f",
                "device_name": " in AndroidOS",
                "session_id": "nx7o8g6vjb",
                "hotel_room": null,
                "personaldevicename": null,
                "personaldeviceid": "5lE71PBRNQ",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "a90b98dd-d4e1-5d8b-bb36-9bbe3e4d8fc6",
                "device_name": " in AndroidOS",
                "session_id": "lr7pwlWRqz",
                "hotel_room": "Room15",
                "personaldevicename": "user01",
                "personaldeviceid": "83NRdDXRE2",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            },
            {
                "connected_devices": 1,
                "device_id": "2745ae5d-e50b-54a5-9a36-4f7c721edc1d",
                "device_name": " in AndroidOS",
                "session_id": "olJDM94Red",
                "hotel_room": null,
                "personaldevicename": "abcdef",
                "personaldeviceid": "Nz0RepMJBK",
                "device_img": "https://cdn.example/uploads/devicelogo/tv/normaltv.png",
                "device_type": "non-web"
            }
        ]
    }
}"""

/**
 * Mirrors the sample above: false matches its "success" flag and 20 matches its "numofdevice"
 * count, which also equals the twenty entries in its data array. A device_id can repeat across
 * those entries, because two of them share one id but have different session_id values.
 */
val pair = Pair(false, 20)

/**
 * Runnable entry point for trying out list operations; it uses none of the extensions above.
 */
fun main() {
    // Holds four distinct strings, so "four" occurs exactly once and the filter and the index
    // search below both find that single match.
    val list = listOf("one", "two", "three", "four")
    // filter keeps every element equal to "four", so with one match joinToString yields just
    // "four"; with several it would join them with ", ", and with none it would give an empty
    // string.
    val equalToFour = list.filter { it == "four" }.joinToString { it }
    println(equalToFour)
    // lastIndexOf scans for the final equal element and returns its zero-based position. "four" is
    // the fourth of four items, so this gives 3, and a missing value would give -1.
    val filterListIndex = list.lastIndexOf("four")
    println(filterListIndex)
}

/**
 * A top-level function can share the name data with the string property above, because Kotlin
 * resolves data and data() separately. This one has an empty body and returns Unit.
 */
fun data() {}
