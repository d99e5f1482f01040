package com.fennotia.streamlytv;

/**
 * A dummy class to trigger Data binding compiler.
 *
 * This class must be compiled before databinding compiler is triggered.
 */
public class DataBindingTriggerClass {}
