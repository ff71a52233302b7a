/*
 * Spring placeholder configurer that replaces each property-file location that does not exist with
 * one under a local directory. commonPropUse then publishes conf_path and data_path placeholders
 * for the chosen mode. setLocations reads localConfigPath and adaptorName, so those setters must
 * run first. commonPropUse reads mode, so setLocations must run before it.
 */
package com.mb.mci.common.configure;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class PropertyPlaceholderConfigurer4MCI extends PropertyPlaceholderConfigurer {
	String localConfigPath = "configure";
	String adaptorName;
	Properties commonProperties;
	/**
	 * Each location in setLocations overwrites this, so the last location decides: REAL if it
	 * exists, LOCAL if not.
	 */
	String mode = "REAL";
	
	protected final Log log = LogFactory.getLog(getClass());
	
	public void commonPropUse(){
		//Spring Properties Holder에 특정한 내용(conf_path, data_path)을 우선 정의하여 예외를 막는다.
		Boolean setPropBool = false;
		if(this.commonProperties == null    ){
			setPropBool = true;
			this.commonProperties = new Properties();}
		
		log.debug("MODE : " + this.mode);
		if(mode.equals("LOCAL"))
		{
			// With the defaults and adaptorName "X" on a '/' system, conf_path becomes
			// "configure/X/" and data_path becomes "data/"; in REAL mode both are empty.
			this.commonProperties.put("conf_path",localConfigPath + File.separator + adaptorName + File.separator);
			this.commonProperties.put("data_path","data" + File.separator);
		}
		else
		{
			this.commonProperties.put("conf_path","");
			this.commonProperties.put("data_path","");
		}
		// A Properties object given earlier through setProperties is already held by the parent,
		// so only a newly created one is registered.
		if(setPropBool){
			super.setProperties(this.commonProperties);
		}
		
	}
	
	@Override	
	public void setLocations(Resource[] locations) {
		Set<Resource> set = new LinkedHashSet<Resource>();
		for(int i=0;i<locations.length;i++){
			Resource resource = locations[i];
			String fileName = resource.getFilename();
				 
			if (resource.exists()) {
				set.add(resource);
				mode = "REAL";
			} else {
				// A missing "app.properties" becomes configure/<adaptorName>/app.properties; the
				// LinkedHashSet keeps the given order and drops equal resources.
				set.add(new FileSystemResource(localConfigPath + File.separator + adaptorName + File.separator + fileName));
				mode = "LOCAL";
			}
			
		}
		Resource [] res = new Resource[set.size()];
		Iterator<Resource> it = set.iterator();
		for(int x=0;x<res.length;x++){
			res[x] = it.next();
		}
		super.setLocations(res);
		}
	
	
	@Override
	public void setProperties(Properties properties) {
		// The same object is kept so that commonPropUse adds its keys to what the parent already
		// holds.
		this.commonProperties = properties;
		super.setProperties(properties);
	}

	public void setLocalConfigPath(String localConfigPath) {
		this.localConfigPath = localConfigPath;
	}

	public void setAdaptorName(String adaptorName) {
		this.adaptorName = adaptorName;
	}
	
}
