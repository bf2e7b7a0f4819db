/*
 * Request parameters for the color list, adding nothing to WashRequestParam.
 */
package com.calneza.washcar.car.color;

import com.calneza.washcar.base.request.WashRequestParam;

public class CarColorParam extends  WashRequestParam{

}
