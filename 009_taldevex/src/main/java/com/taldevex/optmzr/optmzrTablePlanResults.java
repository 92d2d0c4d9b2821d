package com.taldevex.optmzr;

/**
 * Cost and output row estimate of a table plan for one join plan.
 */
public class optmzrTablePlanResults
{
	private double m_Cost = 0.0;
	private double m_OutputRows = 0.0;

	public double getCost()
	{
		return m_Cost;
	}

	public double getOutputRows()
	{
		return m_OutputRows;
	}

	public void setCost(double cost)
	{
		m_Cost = cost;
	}

	public void setOutputRows(double outputRows)
	{
		m_OutputRows = outputRows;
	}
}
