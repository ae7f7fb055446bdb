package com.brabeza.spv.data.shadowData;

import com.brabeza.ChangeEvent2;
import com.brabeza.ui.AppState;
import com.brabeza.ui.DataFileHandler;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.load.Persister;

/**
 * implementation methods to access project 'shadow file' documents.
 */
public class ShadowDataFileManager implements DataFileHandler
{
	private static final ShadowDataFileManager INSTANCE = new ShadowDataFileManager();

	/** reference in memory to database **/
	private SPVProjectData projectData;
	private String filePath;
	private static final String shadowFileName = decode("");

	/** private constructor **/
	private ShadowDataFileManager()
	{

	}

	/**
	 * xor-decodes an encoded string constant
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 72;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * gets singleton instance of this class
	 */
	public static ShadowDataFileManager getInstance()
	{

		return INSTANCE;
	}

	/**
	 * Loads the data file associated with the given schedule project doc
	 *
	 * @param doc
	 *            referenced schedule doc
	 *
	 * @throws Exception
	 * @throws OutOfMemoryError
	 */
	@Override
	public void load(ChangeEvent2 doc) throws OutOfMemoryError, Exception
	{
		projectData = null;
		filePath = null;

		File file;
		String projPath = doc.getPath();

		int index = projPath.lastIndexOf(".");
		if (index > 0 && index < projPath.length())
		{
			filePath = projPath.substring(0, index + 1) + shadowFileName;

			// create file object
			file = new File(filePath);

			if (file.exists())
			{
				Serializer serializer = new Persister();
				projectData = serializer.read(SPVProjectData.class, file);
			}
		}
	}

	/**
	 * get reference in memory to project data associated with currently selected
	 * schedule file. could be null if no data was retrivable
	 *
	 * @return project data
	 */
	public SPVProjectData getProjectData()
	{
		return projectData;
	}

	/**
	 * set updated project data to memory. you will want to call save() afterwards
	 *
	 * @param projectData
	 */
	public void setProjectData(SPVProjectData projectData)
	{
		this.projectData = projectData;
	}

	/**
	 * saves file
	 *
	 * @throws ShadowDataFileException
	 */
	@Override
	public void save() throws ShadowDataFileException
	{
		boolean flag = Annotation.stateFlag;
		Serializer serializer = new Persister();

		File file = new File(filePath);
		try
		{
			serializer.write(projectData, file);
		}
		catch (Exception e)
		{
			throw new ShadowDataFileException(e);
		}
		if (AppState.toggleFlag)
		{
			Annotation.stateFlag = !flag;
		}
	}
}
