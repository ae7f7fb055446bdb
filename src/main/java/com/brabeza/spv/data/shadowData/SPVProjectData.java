package com.brabeza.spv.data.shadowData;

import com.brabeza.ui.Filter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * What the shadow data file keeps for a document: its timeline and its stored filter.
 */
@Root(name = "project")
public class SPVProjectData
{
	/**
	 * Starts as an empty timeline, which stays when the file has no Timeline element.
	 */
	@Element(name = "Timeline", required = false)
	private TimelineData timeline = new TimelineData();

	/**
	 * null when the file has no filter element.
	 */
	@Element(required = false)
	private Filter filter;

	public TimelineData getTimeline()
	{
		return timeline;
	}

	public Filter getFilter()
	{
		return filter;
	}

	public void setFilter(Filter filter)
	{
		this.filter = filter;
	}
}
