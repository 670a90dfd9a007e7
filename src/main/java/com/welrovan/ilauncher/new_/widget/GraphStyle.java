/*
 * Lists the two graph styles, Line and Curve.
 */
package com.welrovan.ilauncher.new_.widget;

enum GraphStyle
{
	Line, Curve
}
