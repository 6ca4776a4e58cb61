package com.lorralix.cap.console.business;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;

/**The calss describes the object which user can manage ,like
 **Log ,Security.
 **/
public abstract class TManagement extends TObject {

	/**
	 * TManagement.
	 * @param name String.
	 */
	public TManagement(String name) {
		super(name);
	}

	/**
	 * add an object.
	 * @param object TObject.
	 * @param root the root object.
	 */
	public static boolean addElement(TObject object, ArrayList root) {
		// Null arguments return false. The duplicate check looks up the object's name among element
		// names, because getElement compares names.
		if (object == null || root == null) {
			return false;
		}
		String id = object.getName();
		if (getElement(id, root) != null) {
			return false;
		}
		root.add(object);
		return true;
	}

	/**
	 * delete an object.
	 * @param object TObject.
	 * @param root the root object.
	 */
	public static void removeElement(TObject object, ArrayList root) {
		// Removes the first element whose name equals this object's name.
		removeElement(object.getName(), root);
	}

	/**
	 * delete an object.
	 * @param name String.
	 * @param root the root object.
	 */
	public static void removeElement(String name, ArrayList root) {
		if (name == null || root == null) {
			return;
		}
		Iterator ite = root.iterator();
		while (ite.hasNext()) {
			TObject temp = (TObject) ite.next();
			// Only the first match is removed. Elements without a name never match.
			if (temp.equals(name)) {
				ite.remove();
				break;
			}
		}
	}

	/**
	 * get an object.
	 * @param name String.
	 * @param root the root object.
	 */
	public static TObject getElement(String name, ArrayList root) {
		if (name == null || root == null) {
			return null;
		}
		Iterator ite = root.iterator();
		while (ite.hasNext()) {
			TObject temp = (TObject) ite.next();
			if (temp.equals(name)) {
				return temp;
			}
		}
		return null;
	}
	
	public void objectChanged(String typeid,int changeType){
		
	}
	
	/**
	 * clear all data.
	 */
	public synchronized void clearAll() {
	}
	
	public Image getIconImage(){
	  return super.getIconImage();
	}
}
