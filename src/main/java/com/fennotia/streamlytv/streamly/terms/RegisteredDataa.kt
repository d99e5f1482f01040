/*
 * Gson maps one registered-device JSON object onto these fields, using the key named in each
 * SerializedName. A key that is missing leaves its field null. Most fields are public properties
 * and also have hand-written accessors that read and write the same backing field. hotel_room is
 * private, so only its accessor pair reaches it. isSelected is not part of the JSON keys.
 */
package com.fennotia.streamlytv.streamly.terms

import com.google.gson.annotations.SerializedName

class RegisteredDataa {


    /**
     * A device_id key in the JSON fills this field, and getDeviceid and setDeviceid below read and
     * write the same value.
     */
    @SerializedName("device_id") var device_id: String? = null
    @SerializedName("device_name") var device_name: String? = null

    @SerializedName("personaldeviceid") var personaldeviceid: String? = null

    @SerializedName("num2") var num2: String? = null

    @SerializedName("device_type") var device_type: String? = null

    /**
     * Private, so outside code reads and writes it only through gethotel_room and sethotel_room.
     */
    @SerializedName("hotel_room") private var hotel_room: String? = null
    @SerializedName("session_id") var session_id: String? = null
    @SerializedName("device_img") var device_img: String? = null
    @SerializedName("personaldevicename") var personaldevicename: String? = null
    @SerializedName("connected_devices") var connected_devices: String? = null


    /**
     * It has no SerializedName, so Gson matches it by its field name. It starts false when the
     * JSON lacks that key.
     */
    var isSelected: Boolean = false
     fun gethotel_room():String?{
         return hotel_room
     }
    fun sethotel_room( hotel_room1:String?){
        hotel_room=hotel_room1
    }
    fun getsession_id():String?{
        return session_id
    }
    fun getpersonaldeviceid():String?{
        return personaldeviceid
    }
    fun setsession_id( session_id1:String?){
        session_id=session_id1
    }
    fun getdevice_img():String?{
        return device_img
    }
    fun setdevice_img( device_img1:String?){
        device_img=device_img1
    }
    fun getdevice_type():String?{
        return device_type
    }
    fun setdevice_type( device_type1:String?){
        device_type=device_type1
    }
    fun getpersonaldevicename():String?{
        return personaldevicename
    }
    /**
     * A null argument is stored as is and clears the earlier name.
     */
    fun setpersonaldevicename( personalddevicename:String?){
        this.personaldevicename=personalddevicename
    }

    fun getconnected_devices():String?{
        return connected_devices
    }
    fun setconnected_devices( connected_devices1:String?){
        this.connected_devices=connected_devices1
    }

    fun getDeviceid(): String? {
        return device_id
    }
    fun setDeviceid(device_id: String?) {
        this.device_id = device_id
    }
    fun getDeviceName(): String? {
        return device_name
    }
    fun setDeviceName(device_name: String?) {
        this.device_name = device_name
    }

}
