/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.wellevel.template;

public class IAPDelegateCT
{
}
