/*
 * Declares an empty class that has no fields or methods.
 */
package com.zenvetec.babamatka;

public class testingss
{
}
