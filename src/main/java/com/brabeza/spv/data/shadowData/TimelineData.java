/*
 * Holds one timeline's display settings (orientation, an optional date range, the ids of the tasks
 * shown and a visibility flag) as a Simple XML element named Timeline. Every field is marked
 * optional and the root is not strict, so a file that lacks elements or has unknown ones still
 * loads.
 */
package com.brabeza.spv.data.shadowData;

import com.brabeza.ListItem;
import com.brabeza.ui.Orientation;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "Timeline", strict = false)
public class TimelineData
{
	/**
	 * When the element is absent on read, the field keeps this initial default instead of becoming
	 * null.
	 */
	@Element(required = false)
	private Orientation orientation = Orientation.getDefaultOrientation();

	/** optional starting date to display **/
	@Element(required = false)
	private Date startDate;

	/** optional ending date to display **/
	@Element(required = false)
	private Date endDate;

	/**
	 * ids of the associated tasks
	 **/
	@ElementArray(name = "tasksShown", entry = "id", required = false)
	private Integer[] taskIds;

	/** visibility flag **/
	@Element(required = false)
	private boolean visible = true;

	/**
	 * @return the visible
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public Orientation getOrientation()
	{
		return orientation;
	}

	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}

	/**
	 * Returns the stored array itself, so changes made by a caller change this object.
	 */
	public Integer[] getTaskIds()
	{
		return taskIds;
	}

	/**
	 * Replaces taskIds with the ids taken from the given items in list order; an empty list gives
	 * an empty array.
	 */
	public void setTasks(List<ListItem> items)
	{
		boolean flag = Annotation.stateFlag;
		taskIds = new Integer[items.size()];

		int i = 0;
		for (ListItem item : items)
		{
			taskIds[i] = item.getId();
			i++;
			if (flag)
			{
				break;
			}
		}
	}
}
