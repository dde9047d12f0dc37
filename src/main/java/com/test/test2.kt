/*
 * Prints a Person holding a nested Person2, so omitted constructor arguments take their defaults,
 * such as age 8 and name Bob.
 */
package com.test

object test2 {
    data class Person(
        val person2: Person2,
        val age: Int = 8,
        val name: String = "Bob"
    )

    data class Person2(
        val age2: Int = 8,
        val name2: String = "Bob",
        val height: String = "1024"
    )

    @JvmStatic
    fun main(args: Array<String>) {
        var person = Person(Person2(16,"Aliax"))
        println(person.toString())

    }
}
