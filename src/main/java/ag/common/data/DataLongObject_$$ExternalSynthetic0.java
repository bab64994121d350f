/*
 * Declares an empty public class that holds no fields or methods.
 */
package ag.common.data;

public class DataLongObject_$$ExternalSynthetic0 {}
