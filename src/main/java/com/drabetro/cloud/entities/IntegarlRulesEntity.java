package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The member's credits in the mall, whether today's sign-in is done (is_sign 1), and the ways of
 * earning credits.
 */
public class IntegarlRulesEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String integral;
    private int is_sign;
    private List<Rule> rules;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    /**
     * One way of earning credits and how many it gives.
     */
    public static class Rule implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String integral;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
