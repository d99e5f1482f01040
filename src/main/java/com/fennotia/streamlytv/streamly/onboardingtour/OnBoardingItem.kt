/*
 * Holds one onboarding slide: heading, details and picture, plus id, template, type name and
 * enabled strings, all nullable. Each "1"-suffixed accessor reads or writes the same backing
 * property as its Kotlin property. The class is Serializable.
 */
package com.fennotia.streamlytv.streamly.onboardingtour

import java.io.Serializable

class OnBoardingItem : Serializable {
    var heading: String? = null
    var details: String? = null
    var pic: String? = null
    var id: String? = null
    var template_id: String? = null
    var type_name: String? = null
    var enabled: String? = null

    // Extra accessors with a "1" suffix, next to the generated property ones
    fun getHeading1(): String? {
        return heading
    }

    fun setHeading1(heading: String?) {
        this.heading = heading
    }

    fun getDetails1(): String? {
        return details
    }

    fun setDetails1(details: String?) {
        this.details = details
    }

    fun getPic1(): String? {
        return pic
    }

    /**
     * Unlike the other setters, this one takes a non-null String, so Kotlin callers cannot pass
     * null here.
     */
    fun setPic1(pic: String) {
        this.pic = pic
    }

    fun getId1(): String? {
        return id
    }

    fun setId1(id: String?) {
        this.id = id
    }

    fun getTemplate_id1(): String? {
        return template_id
    }

    fun setTemplate_id1(template_id: String?) {
        this.template_id = template_id
    }

    fun getType_name1(): String? {
        return type_name
    }

    fun setType_name1(type_name: String?) {
        this.type_name = type_name
    }

    fun getEnabled1(): String? {
        return enabled
    }

    fun setEnabled1(enabled: String?) {
        this.enabled = enabled
    }
}
