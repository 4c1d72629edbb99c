// Stand-in for the Baidu Location SDK's Address (not served): the parts of a located address.
package com.baidu.location;

public class Address {
    public final String address;
    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(Builder b) {
        country = b.country;
        countryCode = b.countryCode;
        province = b.province;
        city = b.city;
        cityCode = b.cityCode;
        district = b.district;
        street = b.street;
        streetNumber = b.streetNumber;
        StringBuilder full = new StringBuilder();
        for (String part : new String[]{province == null || province.equals(city) ? null : province,
                city, district, street, streetNumber}) {
            if (part != null) {
                full.append(part);
            }
        }
        address = full.toString();
    }

    public static class Builder {
        private String country, countryCode, province, city, cityCode, district, street, streetNumber;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
