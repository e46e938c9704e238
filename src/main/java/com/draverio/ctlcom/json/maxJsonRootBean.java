/*
 * Root bean pairing two configuration tables, each mapped to its own type through plain accessors.
 */
package com.draverio.ctlcom.json;

public class maxJsonRootBean {

    private max_num_config_table max_num_config_table;

    private max_special_config_table special_config_table;



    public void setMax_num_config_table(max_num_config_table max_num_config_table) {
        this.max_num_config_table = max_num_config_table;
    }
    public max_num_config_table getMax_num_config_table() {
        return max_num_config_table;
    }

    /**
     * The property name here is special_config_table, not the type's name, so that is the key a
     * bean mapper pairs with it.
     */
    public void setSpecial_config_table(max_special_config_table special_config_table) {
        this.special_config_table = special_config_table;
    }
    public max_special_config_table getSpecial_config_table() {
        return special_config_table;
    }

}
