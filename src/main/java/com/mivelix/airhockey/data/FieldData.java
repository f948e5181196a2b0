/*
 * Plain holder for air-hockey table geometry; callers fill and read its public double fields
 * directly.
 */
package com.mivelix.airhockey.data;

public class FieldData
{

	public double fieldMinY;
	public double fieldMaxY;
	public double fieldMinX;
	public double fieldMaxX;
	public double fieldHeight;
	public double fieldWidth;
	public double paddleWidth;
	public double puckWidth;
	public double goalWidth;
	public double centerlineY;

	
}
