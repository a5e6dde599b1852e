/*
 * Parses brace-nested name=value text into a tree of NoReadWriteProperty nodes in one pass over
 * the characters, keeping the current parent group; the first group opened becomes the returned
 * root.
 */
package net.fenvilin.l2fprod.propertysheet;

public abstract class PropertySheetUtils {
	private PropertySheetUtils()
	{}
	public static final Property createPropertyByText(String text){
		 DefaultProperty result=null;
		 DefaultProperty parent=null;
		 char[] array=text.toCharArray();
		 StringBuilder buf=new StringBuilder();
		 String propertyName=null;
		 for(char item:array){
			 // The text gathered before a brace names a group; "A{x=1\nB{y=2}}" gives root A with
			 // leaf x = "1" and child group B holding y = "2".
			 if('{'==item){
				 NoReadWriteProperty property=new NoReadWriteProperty();
				 property.setDisplayName(buf.toString().trim());
				 buf=new StringBuilder();
				 if(parent!=null){
					 parent.addSubProperty(property);
				 }
				 parent=property;
				 if(result==null)
					 result=parent;
				
			 }
			 else
			 if('}'==item){
				 if(propertyName!=null){					 
					 NoReadWriteProperty property=new NoReadWriteProperty();
					 property.setDisplayName(propertyName);
					 property.setValue(buf.toString());
					 buf=new StringBuilder();
					 if(parent==null){
						 parent=property;
					 }else{
						 parent.addSubProperty(property);
					 }
					 propertyName=null;
				 }
				 // Closing a group moves back to its parent, so later entries attach one level up.
				 parent=(DefaultProperty)parent.getParentProperty();
			 }
			 else
			 if('=' == item){
				// Only the first '=' ends the name, so "k=a=b" gives value "a=b".
				if(propertyName==null){
					propertyName=buf.toString().trim();
					buf=new StringBuilder();
				}else{
					buf.append(item);
				}
			 }else
			 if('\n'==item){
				 if(propertyName!=null){
					 NoReadWriteProperty property=new NoReadWriteProperty();
					 property.setDisplayName(propertyName);
					 property.setValue(buf.toString());
					 buf=new StringBuilder();
					 if(parent==null){
						 parent=property;
					 }else{
						 parent.addSubProperty(property);
					 }
					 propertyName=null;
				 }
			 }else
			 buf.append(item);
		 }
		 // Null when the text opens no group.
		 return result;
	 }
}
