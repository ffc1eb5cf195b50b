package com.garlaza.powerhockey;

/**
 * Controller for billing information. <p>
 *
 * Check if billing is ready, check if each purchase was made, and start the purchase
 * of a certain item.
 */
public interface BillingController {
	
	
	/**
	 * This method has no input and returns a boolean; true if billing setup succeeded,
	 * false otherwise.
	 * 
	 * @return boolean true if billing is ready, false otherwise.
	 */
	public boolean isBillingReady();



	/**
	 * When called, the process of buying IAP one will begin.
	 * The listener for purchase completion is set elsewhere.
	 */
	public void buyIapOne();



	/**
	 * Check if the user already owns this item. This method has no input and returns a boolean;
	 * true if the item was bought, and false otherwise.
	 * 
	 * @return boolean true if the item was bought, false otherwise.
	 */
	public boolean isIapOneOwned();



	/**
	 * When called, the process of buying IAP two will begin.
	 * The listener for purchase completion is set elsewhere.
	 */
	public void buyIapTwo();
	
	
	
	/**
	 * Check if the user already owns this item. This method has no input and returns a boolean;
	 * true if the item was bought, and false otherwise.
	 * 
	 * @return boolean true if the item was bought, false otherwise.
	 */
	public boolean isIapTwoOwned();

}
