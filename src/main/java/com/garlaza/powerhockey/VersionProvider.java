package com.garlaza.powerhockey;

/**
 * Controller for versioning. <p>
 *
 * Obtain version information from another entity.
 */
public interface VersionProvider {

	/**
	 * Gets the current version of the application, as a String.
	 *
	 * @return the version
	 */
	public String getVersionName();

}
