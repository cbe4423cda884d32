/*
 * Declares a bean class with no fields or methods.
 */
package com.lorveto.travel.message.bean

class InteractionBean {
}
